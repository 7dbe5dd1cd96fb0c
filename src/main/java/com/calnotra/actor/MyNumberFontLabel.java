/*
 * Draws a non-negative long using ten digit images and an optional thousands-separator image from
 * a texture atlas. setNum fills the digit slots and tracks the tallest one. setstr turns the
 * number into an ordered list of regions and works out its total width. draw then walks that list
 * from right to left. setstr reads the widths of the digit and separator regions, so those must be
 * set before it is called.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

/**
 * 一个创建一张切片字体的数字显示框
 */
public class MyNumberFontLabel extends AnchorActor {
    TextureAtlas.AtlasRegion num[] = new TextureAtlas.AtlasRegion[10];// 数字

    int digitsSet = 0;// 是否都赋值过了
    boolean usedot = false;// 是否显示千位分隔符
    TextureAtlas.AtlasRegion dotre = null;// 千位分隔符
    long nom = -1;// 当前显示的数字
    ArrayList<TextureAtlas.AtlasRegion> numss = new ArrayList<TextureAtlas.AtlasRegion>(); // 记录顺序加载

    float numwid;// 数字长度
    float maxhei;// 数字高度
    float disdown = 0;// 数字之间间隔
    int laywid, layhei;

    public MyNumberFontLabel() {
        this.setSize(0, 0);
    }

    /**
     * 记录Number 0- 9
     */
    public void setNum(int index, TextureAtlas.AtlasRegion re) {
        // digitsSet counts the filled digit slots, and draw needs all ten; replacing or clearing a
        // slot keeps the count right.
        if (num[index] != null)
            digitsSet--;
        if (re != null)
            digitsSet++;
        num[index] = re;
        if (re != null && maxhei < num[index].getRegionHeight())
            maxhei = num[index].getRegionHeight();
    }

    public void setDot(TextureAtlas.AtlasRegion re) {
        dotre = re;
        usedot = true;
    }

    /**
     * 设置数字
     */
    public void setstr(long nom) {
        if (this.nom == nom) return;
        this.nom = nom;
        numss.clear();
        // A negative value clears the list, so draw skips it; zero needs its own case because the
        // loop below never runs for it.
        if (nom < 0)
            return;
        if (nom == 0) {
            numwid = num[0].getRegionWidth();
            numss.add(num[0]);
            return;
        }
        numwid = 0;
        long rest = nom;
        // Digits come off least significant first, so each one is inserted at the front to keep
        // the list in reading order.
        while (rest > 0) {
            int n = (int) (rest % 10);
            numwid += num[n].getRegionWidth();
            rest = rest / 10;
            numss.add(0, num[n]);
        }
        // Neighbouring images overlap by disdown, once for each gap between them.
        numwid -= ((numss.size() - 1) * disdown);
        //添加千位分隔符
        if (usedot) {
            String str = String.valueOf(nom);
            int addwi = (str.length() - 1) / 3;
            numwid += (dotre.getRegionWidth() * addwi);
            // Insertion goes from right to left so that earlier indices stay valid: for 1234567,
            // dots go in at index 4 and then at index 1, giving 1,234,567 with addwi = 2.
            for (int i = (str.length() - 3); i > 0; i = i - 3) {
                numss.add(i, dotre);
            }
            numwid -= ((addwi) * disdown);
        }
    }

    public void setDisdown(float index) {
        disdown = index;
    }

    // 用于寸措绘制方位
    public void setAlign(int i) {
        // Positions 1 to 9 map onto a 3x3 grid: 5 becomes column 1 and row 1, centered both ways,
        // while 1 is left and bottom and 9 is right and top.
        i -= 1;
        laywid = i % 3;
        layhei = i / 3;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (digitsSet < 10 || nom < 0) {
            return;
        }
        Color bcolor = batch.getColor().cpy();
        Color color = this.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // startx begins at the right end of the number: laywid 0 aligns it left, 1 centers it and
        // 2 aligns it right; rows use maxhei in the same way.
        float startx = getX() + numwid + laywid * (getWidth() - numwid) / 2;
        float starty = getY() + layhei * (getHeight() - maxhei) / 2;
        for (int i = numss.size() - 1; i >= 0; i--) {
            startx -= numss.get(i).getRegionWidth();
            // The first image drawn is the rightmost one, so only the later ones are shifted by
            // disdown, matching the overlap taken off numwid.
            if (i != numss.size() - 1) {
                startx += disdown;
            }
            TextureAtlas.AtlasRegion re = numss.get(i);
            MyAtlasDrawer.drawAtlas(batch, re, startx, starty, anchorX, anchorY, re.originalWidth, re.originalHeight,
                    getScaleX(), getScaleY(), getRotation());
        }
        batch.setColor(bcolor);
    }
}
