package com.brarotra.framework.graphics.skinned2d;

import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.math.Vector3;

/**
 * Joints (roots before children) with the image nodes bound to them. The root joints start at
 * the model's origin, turned by its angle.
 */
public class SkinnedModel2D
{
	public Joint[] joints;
	private ImageNode[] imageNodes;
	private Vector2 ori = new Vector2();
	private float oriAngle;

	public SkinnedModel2D(Joint[] joints, ImageNode[] imageNodes)
	{
		this.joints = joints;
		this.imageNodes = imageNodes;
	}

	public Vector2 getOri()
	{
		return ori;
	}

	public float getOriAngle()
	{
		return oriAngle;
	}

	public void setOri(float x, float y, float angle, boolean isUpdate)
	{
		ori.set(x, y);
		oriAngle = angle;
		for (Joint joint : joints)
		{
			if (joint.parent == null)
			{
				joint.startAbsolute.set(x, y);
				joint.startAngle = angle;
			}
		}
		if (isUpdate)
			updateImageNodes();
	}

	/**
	 * Places the model so that the node, in the model's present pose, stands at (x, y) turned
	 * by angle.
	 */
	public void setPosition(ImageNode node, float x, float y, float angle, boolean isUpdate)
	{
		updateImageNodes();
		float turn = angle - node.angleAbsolute;
		float dx = node.positionAbsolute.X - ori.X, dy = node.positionAbsolute.Y - ori.Y;
		float cos = (float)Math.cos(turn), sin = (float)Math.sin(turn);
		setOri(x - (dx * cos - dy * sin), y - (dx * sin + dy * cos), oriAngle + turn, isUpdate);
	}

	public Vector3[] recordNodesPosition()
	{
		Vector3[] positions = new Vector3[imageNodes.length];
		for (int i = 0; i < imageNodes.length; ++i)
		{
			positions[i] = new Vector3();
			imageNodes[i].getSpritePosition(positions[i]);
		}
		return positions;
	}

	/**
	 * The present pose as a frame; given recorded node places, the pose that puts the nodes back
	 * there.
	 */
	public JointFrame castFadeFrame(Vector3[] nodePositions)
	{
		if (nodePositions != null)
		{
			for (int i = 0; i < imageNodes.length; ++i)
				imageNodes[i].updateJoint(nodePositions[i].X, nodePositions[i].Y, nodePositions[i].Z);
			for (Joint joint : joints)
				joint.revertLengthAngle();
		}
		JointFrame frame = new JointFrame();
		frame.jointPositions = new float[joints.length * 2];
		for (int i = 0; i < joints.length; ++i)
		{
			joints[i].flagUpdatedByNode = false;
			frame.jointPositions[i * 2] = joints[i].length;
			frame.jointPositions[i * 2 + 1] = joints[i].angle;
		}
		return frame;
	}

	public void updateImageNodes()
	{
		for (Joint joint : joints)
			joint.update();
		for (ImageNode node : imageNodes)
			node.update();
	}
}
