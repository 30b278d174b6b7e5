/*
 * Holds one line's text, size, margin, top-left corner and colour, and draws it through a
 * TextBuilder tinted by that colour. With the defaults it draws white text at size 32 with margin
 * 19.
 */
package com.brarotra.framework.graphics.font;

import javax.microedition.khronos.opengles.GL10;

/**
 * A line of text drawn by a TextBuilder from its left top corner.
 */
public class OESText
{
	private String text = "";
	private int fontSize = 32;
	private int fontMargin = 19;
	private int left, top;
	private float r = 1, g = 1, b = 1;

	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}

	public void setFontMargin(int fontMargin)
	{
		this.fontMargin = fontMargin;
	}

	public void setLeftTop(int left, int top)
	{
		this.left = left;
		this.top = top;
	}

	public void setColor(float r, float g, float b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void draw(GL10 gl, TextBuilder textBuilder)
	{
		// The alpha is fixed at 1, so only the red, green and blue parts tint the glyphs.
		gl.glColor4f(r, g, b, 1);
		textBuilder.drawString(text, left, top, fontSize, fontMargin);
		// Resetting to opaque white keeps this tint from carrying over to whatever is drawn next
		// with the same GL state.
		gl.glColor4f(1, 1, 1, 1);
	}
}
