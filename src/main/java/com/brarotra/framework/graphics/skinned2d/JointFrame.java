package com.brarotra.framework.graphics.skinned2d;

import com.brarotra.framework.math.MathUtils;

/**
 * A keyframe: the length and angle of each joint, in joint order, at a time.
 */
public class JointFrame
{
	public float time;
	public float[] jointPositions;

	public void play(Joint[] joints)
	{
		playFrame(this, this, 0, joints);
	}

	/**
	 * Poses the joints between two frames: lengths linearly, angles the short way round. Joints
	 * fixed in animation keep their pose.
	 */
	public static void playFrame(JointFrame from, JointFrame to, float scale, Joint[] joints)
	{
		for (int i = 0; i < joints.length; ++i)
		{
			if (joints[i].fixedInAnimation)
				continue;
			float length = from.jointPositions[i * 2], angle = from.jointPositions[i * 2 + 1];
			joints[i].length = length + (to.jointPositions[i * 2] - length) * scale;
			joints[i].angle = angle + MathUtils.constrainPi(to.jointPositions[i * 2 + 1] - angle) * scale;
		}
	}

	public void scale(float rate)
	{
		for (int i = 0; i < jointPositions.length; i += 2)
			jointPositions[i] *= rate;
	}
}
