/*
 * Draws one string with a BitmapFont inside the actor's box and measures the space it takes.
 * calcSize lays the text out at the actor's current scale, wrap width, text alignment and wrap
 * flag, and stores the result in strwid and strHei. Every setter that changes one of those inputs
 * calls it again. draw reuses those measurements to place the text block by the box alignment.
 * Both methods borrow the shared font's scale, and draw also borrows its color, and each puts them
 * back afterwards.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;

/**
 * 一个支持环绕的控件, 返回这个文本占用的空间大小
 */
public class MyBMFontLabel extends AnchorActor {
    private GlyphLayout layOut = new GlyphLayout();
    int alignment = Align.center;// 字体在框内的位置
    String text;// 目标字符串
    BitmapFont font;// 目标字体
    int textalign = Align.left;// 文本的对齐
    float targetWid = 0;// 文本框宽度
    float strHei = 0;// 文本高度
    float strwid = 0;// 文本宽度
    boolean textwrap = true;// 自动换行

    public MyBMFontLabel(String text, BitmapFont font) {
        this.text = text;
        this.font = font;
        // With a zero size, center alignment centers the text on the actor's position and right
        // alignment ends the text there.
        this.setSize(0, 0);
        calcSize();
    }

    // 计算横向纵向长度
    private void calcSize() {
        if (text == null) {
            strwid = 0;
            strHei = 0;
            return;
        }
        float oldScaleX = font.getScaleX();
        float oldScaleY = font.getScaleY();
        // Layout must run at the actor's scale, since the measured width and height grow or shrink
        // with it; the font's previous scale is restored right after.
        font.getData().setScale(getScaleX(), getScaleY());
        layOut.setText(font, text, Color.WHITE, targetWid, textalign, textwrap);
        strHei = font.getCapHeight();
        strwid = layOut.width;
        strHei = layOut.height;
        font.getData().setScale(oldScaleX, oldScaleY);
    }

    public void setScale(float a) {
        super.setScale(a);
        calcSize();
    }

    public void setScale(float a, float b) {
        super.setScale(a, b);
        calcSize();
    }

    public void setScaleX(float a) {
        super.setScaleX(a);
        calcSize();
    }

    public void setScaleY(float a) {
        super.setScaleY(a);
        calcSize();
    }

    public void setText(String text) {
        // Equal text skips the relayout; a null current text always relayouts.
        if (this.text != null && this.text.equals(text)) {
            return;
        }
        this.text = text;
        calcSize();
    }


    public void setAlignment(int ali) {
        // Only draw reads this alignment, so no relayout is needed.
        this.alignment = ali;
    }

    public void setTargetWid(float f) {
        this.targetWid = f;
        calcSize();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (text == null || text.equals("")) {
            return;
        }
        float oldScaleX = font.getScaleX();
        float oldScaleY = font.getScaleY();
        Color oldColor = font.getColor().cpy();
        Color color = this.getColor();
        font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        font.getData().setScale(getScaleX(), getScaleY());
        float x;
        float y;
        if ((alignment & Align.left) != 0) {
            x = getX();
        } else if ((alignment & Align.right) != 0) {
            x = getX() + getWidth() - strwid;
        } else {
            // Centered example: a width of 100 and a strwid of 40 give x = getX() + 30.
            x = getX() + getWidth() / 2 - strwid / 2;
        }
        if ((alignment & Align.bottom) != 0) {
            // BitmapFont.draw takes y as the top of the text, so adding strHei puts the bottom of
            // the text on the bottom edge of the box; the top branch reduces to getY() +
            // getHeight().
            y = getY() + strHei;
        } else if ((alignment & Align.top) != 0) {
            y = getY() + strHei + getHeight() - strHei;
        } else {
            y = getY() + strHei + getHeight() / 2 - strHei / 2;
        }
        font.draw(batch, text, x, y, targetWid, textalign, textwrap);
        font.getData().setScale(oldScaleX, oldScaleY);
        font.setColor(oldColor);
    }

    public void setFontScale(float a) {
        super.setScale(a);
        calcSize();
    }

    public BitmapFont getFont() {
        return this.font;
    }

}
