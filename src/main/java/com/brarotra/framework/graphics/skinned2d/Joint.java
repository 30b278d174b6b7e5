/*
 * One bone of a 2D skeleton, held both as a local angle and length relative to its parent and as
 * absolute start and end points. update derives the absolute form from the local one, so parents
 * must update before children. revertSetStartAbsolute and revertLengthAngle go the other way: an
 * image node moves the bone, and the local angle and length are then rebuilt from the new points.
 */
package com.brarotra.framework.graphics.skinned2d;

import com.brarotra.framework.math.Vector2;

public class Joint
{               
    public String name;
    public float angle;
    public float length;
    
    public boolean fixedInAnimation;

    public float startAngle;
    public float angleAbsolute;
    
    public int id;

    public Vector2 startAbsolute = new Vector2();
    public Vector2 endAbsolute = new Vector2();

    public Joint parent;
    public Joint[] children;

    public boolean isActive = true;
    
    public boolean flagUpdatedByNode;
    
    public void update()
    {
    	if (!isActive)
    		return;
    	
        if (parent != null)
        {
            // A child's angle adds to its parent's and it starts at its parent's end; a root uses
            // startAngle instead.
            angleAbsolute = angle + parent.angleAbsolute;
            startAbsolute.set(parent.endAbsolute);
        }
        else
            angleAbsolute = angle + startAngle;
        // Example: start (0, 0), absolute angle pi/2 and length 2 give end (0, 2).
        endAbsolute.X = startAbsolute.X + length * (float)Math.cos(angleAbsolute);
        endAbsolute.Y = startAbsolute.Y + length * (float)Math.sin(angleAbsolute);
    }
    
    public void revertSetStartAbsolute(float x, float y, float angleAbs)
    {
    	if (!isActive)
    		return;
    	
        startAbsolute.X = x;
        startAbsolute.Y = y;
        this.angleAbsolute = angleAbs; 
        
        flagUpdatedByNode = true;
        
        if (parent != null)
        {
        	// Moving the parent's end and every sibling's start keeps all bones that share this
        	// point connected.
        	parent.endAbsolute.X = x;
        	parent.endAbsolute.Y = y;
        	
        	if (parent.children != null)
        	{        	
	        	for (Joint child : parent.children)
	        	{
	        		if (child == this)
	        			continue;
	        		child.startAbsolute.X = x;
	        		child.startAbsolute.Y = y;
	        	}
        	}
        }
    }
    
    public void revertLengthAngle()
    {
    	if (!isActive)
    		return;
    	
    	// An angle set by a node is kept; otherwise it is recomputed from the endpoints.
    	if (!flagUpdatedByNode)
    		angleAbsolute = (float)Math.atan2(endAbsolute.Y - startAbsolute.Y, endAbsolute.X - startAbsolute.X);
    	
        // Bones marked fixedInAnimation keep their local angle and length.
        if (fixedInAnimation)
            return;
        if (parent != null)
            angle = angleAbsolute - parent.angleAbsolute;
        else
            angle = angleAbsolute - startAngle;
        float x = endAbsolute.X - startAbsolute.X;
        float y = endAbsolute.Y - startAbsolute.Y;
        length =  (float) Math.sqrt(x * x + y * y);
    }
    
    public Joint getRoot()
    {
        if (parent == null)
            return this;
        // Follows parent links up to the bone that has no parent.
        return parent.getRoot();
    }
}
