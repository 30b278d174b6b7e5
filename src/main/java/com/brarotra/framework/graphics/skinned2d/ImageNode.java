/*
 * Places an image sprite relative to a joint of a 2D skeleton. update turns the joint's absolute
 * start and angle into an absolute pose for the sprite, using a polar offset (bindingLength,
 * bindingAngle) and the image's own rotation selfAngle. updateJoint runs the same relation
 * backwards to move the joint from the image's pose. When isActive is false, rendering, update,
 * updateJoint and the coordinate form of setPosition do nothing.
 */
package com.brarotra.framework.graphics.skinned2d;

import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.math.Vector3;
import com.brarotra.ndk.graphics.Sprite2D;

public class ImageNode
{    
    public String name;
    public Joint bindingJoint;
    
    public float bindingAngle;
    public float bindingLength;
    public float selfAngle;
    
    private int resId;
    private Sprite2D sprite;
    
    public Vector2 positionAbsolute = new Vector2();
    public float angleAbsolute;
    
    public boolean isActive = true;

    public void initiateSprite(int resourceId)
    {
    	resId = resourceId;
        sprite = new Sprite2D();
        sprite.setTexId(resourceId);
    }
    
    public int getResId()
    {
    	return resId;
    }
    
    public Sprite2D getSprite()
    {
        return sprite;
    }
    
    /**
     * Writes x, y and angle into X, Y and Z; an inactive node leaves the vector unchanged.
     */
    public void getSpritePosition(Vector3 position)
    {
    	if (!isActive)
    		return;
    	
    	position.X = sprite.getX();
    	position.Y = sprite.getY();
    	position.Z = sprite.getAngle();
    }
    
    /**
     * Copies only the stored pose; the sprite moves on the next update or coordinate setPosition.
     */
    public void setPosition(ImageNode node)
    {
        positionAbsolute.X = node.positionAbsolute.X;
        positionAbsolute.Y = node.positionAbsolute.Y;
        angleAbsolute = node.angleAbsolute;
    }
    
    public void scale(float rate)
    {
        bindingLength *= rate;
        // Lengthens the offset from the joint in step with the sprite's size.
        sprite.setSizeByPixelScale(rate);
    }
    
    public void render(float elapsedTime)
    {
    	if (!isActive)
    		return;
    	
    	sprite.render(elapsedTime);
    }
    
    public void update()
    {
    	if (!isActive)
    		return;
    	
        // Example: joint start (10, 0) at angle pi/2, with bindingAngle 0 and bindingLength 5,
        // puts the image at (10, 5) with angle selfAngle + pi/2.
        float jointAngle = bindingJoint.angleAbsolute + bindingAngle;
        positionAbsolute.X = bindingJoint.startAbsolute.X + bindingLength * (float)Math.cos(jointAngle);
        positionAbsolute.Y = bindingJoint.startAbsolute.Y + bindingLength * (float)Math.sin(jointAngle);
        angleAbsolute = selfAngle + jointAngle;
        sprite.setPosition(positionAbsolute.X, positionAbsolute.Y, angleAbsolute);
    }
    
    public void setPosition(float x, float y, float angle)
    {
    	if (!isActive)
    		return;
    	
        positionAbsolute.X = x;
        positionAbsolute.Y = y;
        angleAbsolute = angle;
        sprite.setPosition(x, y, angle);
    }
    
    public void updateJoint(float x, float y, float angle)
    {
    	if (!isActive)
    		return;
    	
        // Inverse of update: removing selfAngle gives the direction from the joint start to the
        // image. Stepping back bindingLength along it gives the joint start, and removing
        // bindingAngle gives the joint's absolute angle.
        bindingJoint.revertSetStartAbsolute(x - bindingLength * (float)Math.cos(angle - selfAngle), y - bindingLength * (float)Math.sin(angle - selfAngle), angle - selfAngle - bindingAngle);
    }
}
