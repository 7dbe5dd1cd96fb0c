/*
 * Checks how the two label actors draw. The first test draws MyBMFontLabel against a spied font
 * and mocked batch, and the second draws MyNumberFontLabel's region sequence and its colour
 * handling, all inside the harness's headless app with mocked GL.
 */
package com.calnotra.actor;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.*;
import com.badlogic.gdx.utils.Align;
import com.calnotra.GameHarness;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class LabelsTest {
    /**
     * Starts the headless application once, so that textures, fonts and batches in these tests can
     * run against the mocked GL.
     */
    @BeforeClass
    public static void app() {
        GameHarness.startApp(null);
    }

    @Test
    public void bmFontLabelWrapsAndAligns() {
        // A spy keeps the real font's measuring while recording the draw calls it receives.
        BitmapFont font = spy(new BitmapFont());
        String text = "one two three four five";
        MyBMFontLabel label = new MyBMFontLabel(text, font);
        // At a target width of 60, this text has to break across lines.
        label.setTargetWid(60);
        label.setBounds(10, 20, 200, 100);
        label.setAlignment(Align.right | Align.top);
        // An independent layout gives the expected width. The box is 10..210 wide and 20..120
        // high.
        GlyphLayout wrapped = new GlyphLayout(font, text, Color.WHITE, 60, Align.left, true);
        // Guards the test's premise: if the text did not wrap, the alignment check would prove
        // less.
        assertTrue(wrapped.runs.size > 1);

        label.draw(mock(Batch.class), 1);
        // right edge of the box, top of the box
        verify(font).draw(any(Batch.class), eq(text), eq(210 - wrapped.width), eq(120f), eq(60f), eq(Align.left), eq(true));

        // measured at the actor's scale, centred in the box; the font's scale is put back
        font.getData().setScale(2);
        // The layout is measured at scale 2, the width the label should use at actor scale 2.
        GlyphLayout big = new GlyphLayout(font, text, Color.WHITE, 60, Align.left, true);
        // Resetting the scale lets the later check show that drawing leaves the font at scale 1.
        font.getData().setScale(1);
        label.setScale(2);
        label.setAlignment(Align.center);
        label.setColor(Color.RED);
        clearInvocations(font);
        label.draw(mock(Batch.class), 1);
        ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
        verify(font).draw(any(Batch.class), eq(text), x.capture(), anyFloat(), eq(60f), eq(Align.left), eq(true));
        // The box centre is 10 + 200 / 2 = 110, so the text starts half its width to the left of
        // it.
        assertEquals(110 - big.width / 2, x.getValue(), 0.01f);
        assertEquals(1, font.getScaleX(), 0);
        // the label's tint stays with the label, not the shared font
        assertEquals(Color.WHITE, font.getColor());

        // a label made without text takes text later
        MyBMFontLabel empty = new MyBMFontLabel(null, font);
        empty.setText(text);
        // strwid is measured when text is set, including after a null start.
        assertTrue(empty.strwid > 0);
    }

    @Test
    public void numberLabelDrawsDigitsWithSeparators() {
        // A 64x16 texture is enough to hold ten 5 px digit cells and a 2 px dot.
        Texture tex = new Texture(new Pixmap(64, 16, Pixmap.Format.RGBA8888));
        TextureAtlas.AtlasRegion[] digits = new TextureAtlas.AtlasRegion[10];
        MyNumberFontLabel label = new MyNumberFontLabel();
        for (int i = 0; i < 10; i++) {
            // Digit i occupies x i*5 to i*5+5.
            digits[i] = new TextureAtlas.AtlasRegion(tex, i * 5, 0, 5, 10);
        }
        TextureAtlas.AtlasRegion dot = new TextureAtlas.AtlasRegion(tex, 50, 0, 2, 10);
        label.setDot(dot);
        // Zero is left unset here.
        for (int i = 1; i < 10; i++) label.setNum(i, digits[i]);
        label.setstr(123456789);
        Batch batch = mock(Batch.class);
        when(batch.getColor()).thenReturn(new Color(Color.WHITE));
        label.draw(batch, 1);
        // While any digit region is missing, draw makes no call on the batch.
        verifyNoInteractions(batch);

        // With zero set, the draw produces 11 regions: nine digits and two separators.
        label.setNum(0, digits[0]);
        label.draw(batch, 1);
        ArgumentCaptor<TextureRegion> re = ArgumentCaptor.forClass(TextureRegion.class);
        ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
        verify(batch, times(11)).draw(re.capture(), x.capture(), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
                anyFloat(), anyFloat(), anyFloat(), anyFloat());
        // drawn right to left from x 49: 123,456,789
        String order = "987,654,321";
        // 49 is nine 5 px digits plus two 2 px dots, so the last region lands at x 0.
        float left = 49;
        for (int i = 0; i < order.length(); i++) {
            char c = order.charAt(i);
            TextureRegion expected = c == ',' ? dot : digits[c - '0'];
            // Each region's x is the running left edge after subtracting its own width: 9 at 44, 8
            // at 39, 7 at 34, then the dot at 32.
            left -= expected.getRegionWidth();
            assertSame(expected, re.getAllValues().get(i));
            assertEquals(left, x.getAllValues().get(i), 0.01f);
        }

        // a tint and a fading parent stay with the label, not the batch
        SpriteBatch sprites = new SpriteBatch();
        label.setColor(Color.RED);
        sprites.begin();
        label.draw(sprites, 0.5f);
        sprites.end();
        assertEquals(Color.WHITE, sprites.getColor());
    }
}
