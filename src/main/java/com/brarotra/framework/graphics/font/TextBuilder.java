/*
 * Draws text from a font texture laid out as a grid of 16 square cells per row, each baseSize
 * pixels wide. A character code plus offset picks a cell through getImageFontRec. drawString and
 * drawFpsString bind the texture and pass that cell to GraphicsManager.drawTexiOES. Registered
 * OESText objects are drawn through render, which sets the blend mode and hands this builder to
 * each one.
 */
package com.brarotra.framework.graphics.font;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TextBuilder
{
    /**
     * numbers[d] is the character for digit d, so drawFpsString can send digits through the same
     * character lookup as text.
     */
    private static final char[] numbers = {'0', '1','2','3', '4','5','6','7', '8', '9'};

    private Texture         texture;
    private ArrayList<OESText> texts = new ArrayList<OESText>();             
    /**
     * Shared cell rectangle as x, y, width, height; getImageFontRec overwrites x and y on each
     * call, so each result must be used before the next lookup.
     */
    private int[] imageFontRec;

    private int             baseSize;
    
    private int             offset;
    
    public TextBuilder(Integer resourceId, int baseSize)
    {
        this(resourceId, baseSize, 0);
    }
    
    public TextBuilder(Integer resourceId, int baseSize, int offset) 
    {
        setResourceId(resourceId);
        this.baseSize = baseSize;
        this.offset = offset;
        // Width and height stay fixed at baseSize - 1, with a negative height, matching the
        // one-pixel inset that getImageFontRec applies to x and y.
        imageFontRec = new int[] {0, 0, baseSize - 1, -baseSize + 1};
    }
    
	public void render(GL10 gl, float elapsedTime)
	{
        // Blend suited to colours already multiplied by their alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		for (int loop = 0; loop < texts.size(); loop ++)
		    texts.get(loop).draw(gl, this);
	}
	
	public void setResourceId(int resourceId)
	{
	    texture = TextureManager.getInstance().getTexture(resourceId);
	}
	
    public void add(OESText text)
    {
        // Duplicates are skipped, so a text is drawn at most once per render.
        if (!texts.contains(text))
            texts.add(text);
    }
    
    public void remove(OESText text)
    {
        texts.remove(text);
    }
    
    public void clear()
    {
        texts.clear();
    }
    
    public int getStringWidth(StringBuffer s, int textSize, float trackingRate)
    {
        // Estimate from character count only: 5 characters at size 20 with rate 0.6 give 60 + 10 =
        // 70.
        return (int)(s.length() * textSize * trackingRate) + textSize / 2;
    }
    
    public void drawFpsString(GL10 gl, int fps, int x, int y, int baseSize, int width) 
    {
    	gl.glColor4f(1, 1, 1, 1);
    	texture.bindTexture();
        if (fps < 0)
        	fps = 0;
        // Keeps the value below 1000, so every index into numbers stays in range.
        fps %= 1000;
        
        // Always draws three digits with leading zeros: 1234 becomes 234, and 42 draws as 0, 4, 2.
        // The baseSize parameter sets the drawn size, while the atlas cell still comes from the
        // field.
        GraphicsManager.getInstance().drawTexiOES(getImageFontRec(numbers[fps / 100]), x, y, baseSize, baseSize);
        x += width;
        GraphicsManager.getInstance().drawTexiOES(getImageFontRec(numbers[fps / 10 % 10]), x, y, baseSize, baseSize);
        x += width;
        GraphicsManager.getInstance().drawTexiOES(getImageFontRec(numbers[fps % 10]), x, y, baseSize, baseSize);
        x += width;
    }
    
    public void drawString(String str, int x, int y, int baseSize) 
    {
    	// The default advance is 60 percent of the size, e.g. size 20 gives 12 pixels per
    	// character.
    	drawString(str, x, y, baseSize, (int)(baseSize * 0.6f));
    }
    
    public void drawString(String str, int x, int y, int baseSize, int width) 
    {
        texture.bindTexture();
        int row = 0;
        int col = 0;
        
        if (str != null)
        {
	        for (int loop = 0; loop < str.length(); loop ++)
	        {
                // A newline draws nothing, resets to column 0 and offsets later characters by one
                // more baseSize in y.
                if (str.charAt(loop) == '\n')
                {
                    col = 0;
                    row ++;
	                continue;
                }
	            GraphicsManager.getInstance().drawTexiOES(getImageFontRec(str.charAt(loop)), x + col * width, y + row * baseSize, baseSize, baseSize);
	            col ++;
	        }
        }
    }
    
    private int[] getImageFontRec(char chr)
    {
        // Example with baseSize 16 and offset 0: 'A' (65) gives column 1 and row index 5, so x =
        // 17 and y = 79. The y value names the cell's far edge and the negative height reaches
        // back across it, which is why the row index is one higher than the grid row.
        int xIndex = (offset + chr) % 16;
        int yIndex = (offset + chr) / 16 + 1;
        imageFontRec[0] = baseSize * xIndex + 1;
        imageFontRec[1] = baseSize * yIndex - 1;
        return imageFontRec;
    }

    public int getBaseSize()
    {
        return baseSize;
    }
    
    public void setOffset(int offset)
    {
        this.offset = offset;
    }
    
    public int getOffset()
    {
        return offset;
    }
}
