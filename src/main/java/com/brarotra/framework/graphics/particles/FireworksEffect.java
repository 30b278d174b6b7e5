/*
 * Simulates one firework: a shell particle rises while a trail of particles keeps respawning at
 * its position. When the shell expires, the trail bursts outward in an even ring. startRising or
 * prepareExplode sets the starting state, and update must then be called each frame to advance it,
 * with render drawing it. isFinished reports when every particle in the array has gone inactive.
 * One palette colour is picked per launch or burst and shared by the particles it sets up.
 */
package com.brarotra.framework.graphics.particles;

import com.brarotra.framework.math.MathUtils;
import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public class FireworksEffect
{   
    /**
     * RGB triples in the 0 to 1 range; one random row is chosen per launch or burst.
     */
    private static float[][] colors = 
    {
        {0.53333336f, 0.90588236f, 0.9843137f}, {0.9843137f, 0.9411765f, 0.7294118f}, {1f, 0.9764706f, 0.7372549f}, 
        {0.5921569f, 1f, 0.34509805f}, {1f, 0.22745098f, 0.21176471f}, {1f, 0.70980394f, 0.89411765f}, {0.6313726f, 1, 0.26666668f}, 
        {0.972549f, 0.5019608f, 1f}, {0.6784314f, 0.99215686f, 0.99607843f}, {1f, 0.8745098f, 0.7372549f}, {0.7372549f, 1f, 0.8039216f}, 
        {0.9647059f, 1f, 0.7372549f}
    };
    
    /**
     * Vertical launch speed stored by startRising; the automatic burst uses half of it.
     */
    private float speed;
	
    private enum Status
    {
        Rising, Explode, Finished
    }
    /**
     * Rising moves the shell and trail, and Explode moves only the particles; update has no branch
     * for Finished.
     */
    private Status status = Status.Rising;
    
    // Reference to texture to use for each particle.
    private final OESSprite particleTexture;

    // The shell particle
    private final Particle shell;
    
    // The particles below
    private final Particle[] particles;
    
    
    /**
     * Construct the Particle Engine and initialize the particles.
     * 
     * @param particleTexture
     *        The texture use for each particle sprite.
     */
    public FireworksEffect(OESSprite particleTexture, int particleCount)
    {
        // Store the texture for the particles.
        this.particleTexture = particleTexture;    

        // Initialize the particles.
        shell = new Particle();
        // particleCount sets both the trail length and the ring size; with zero particles
        // isFinished returns true at once.
        particles = new Particle[particleCount];
        for (int loop = 0; loop < particleCount; loop++)
        {
            particles[loop] = new Particle();
        }
    }

    public void startRising(float x, float y, float xSpeed, float ySpeed, float size)
    {
    	status = Status.Rising;
    	speed = ySpeed;
    	
        // The shell and trail share this colour, and explode keeps each particle's colour, so the
        // burst matches the trail.
        int color = MathUtils.randomInt(colors.length);
        initiateParticle(shell, x, y, xSpeed, ySpeed, MathUtils.random(0.5f, 0.6f), color, size);
        
        for (Particle particle : particles)
        {
            particle.r = colors[color][0];
            particle.g = colors[color][1];
            particle.b = colors[color][2];
            particle.size = size;
            initiateForRising(x, y, xSpeed, ySpeed, particle);
        }
    }
    
    public void prepareExplode(float x, float y, float originSpeed, float size)
    {
        status = Status.Explode;
        int color = MathUtils.randomInt(colors.length);
        
        // Spreads the particles evenly round a circle: 8 particles give steps of a quarter pi.
        float angleStep = MathUtils.TWO_PI / particles.length;
        float angle = 0;
        
        for (Particle particle : particles)
        {
        	initiateParticle(particle, x, y, 
        					originSpeed * (float)Math.cos(angle), 
        					originSpeed * (float)Math.sin(angle),
        					angle,
        					color,
        					size);
        	
        	angle += angleStep;
        }
    }
    
    private void initiateParticle(Particle particle, float x, float y, float xSpeed, float ySpeed, float life, int color, float size)
    {
    	// Fade is drawn here from 0.3 to 0.7 before the palette colour and size are applied.
    	initiateParticle(particle, x, y, xSpeed, ySpeed, MathUtils.random(0.3f, 0.7f));
        particle.r = colors[color][0];
        particle.g = colors[color][1];
        particle.b = colors[color][2];
        particle.size = size;
    }
    
    private void initiateParticle(Particle particle, float x, float y, float xSpeed, float ySpeed, float life)
    {
        // Life starts full at 1; initiateForRising later replaces it with a random value.
        particle.life = 1;
        particle.active = true;
        particle.fade = life;

        particle.x = x;
        particle.y = y;
        particle.xSpeed = xSpeed;
        particle.ySpeed = ySpeed;
        // Gravity is cleared, so motion comes only from the given speeds.
        particle.xGravity = 0;
        particle.yGravity = 0f;
    }
    
    private void initiateForRising(float x, float y, float xSpeed, float ySpeed, Particle particle)
    {
    	// The random speed factor lies between 1 - fade/2 and 1: a fade of 0.8 gives 0.6 to 1, so
    	// faster-fading particles can lag further behind the shell.
    	float fade = MathUtils.random(0.1f, 0.9f);
    	initiateParticle(particle, x, y,
    					xSpeed * MathUtils.random(1 - fade / 2, 1), 
    					ySpeed * MathUtils.random(1 - fade / 2, 1), 
    					fade);
    	// A life below 1 staggers the trail so its particles do not all expire together.
    	particle.life = MathUtils.random(0.5f, 1f);
    }
    
    private void explode(float originSpeed, float size)
    {
    	status = Status.Explode;
    	float angleStep = MathUtils.TWO_PI / particles.length;
        float angle = 0;

    	for (Particle particle : particles)
    	{
    		// Each particle bursts from where it is now, not from the shell, and keeps its colour
    		// and size from the trail.
    		initiateParticle(particle, particle.x, particle.y, 
    					originSpeed * (float)Math.cos(angle), 
						originSpeed * (float)Math.sin(angle),
						MathUtils.random(0.2f, 0.8f));
    		angle += angleStep;
    	}
    }

    public boolean isFinished()
    {
    	// Any active particle keeps the effect unfinished; the shell itself is not checked.
    	for (Particle partical : particles)
    		if (partical.active)
    			return false;
    	return true;    	
    }
    
    /**
     * Update all particles in the particle engine. This will deactivate all
     * particles that are expiring.
     * 
     * @param elapsedTime
     *        The elapsed time since this method as last called.
     */
    public void update(float elapsedTime)
    {
    	switch (status)
    	{
    	case Rising:
    		shell.update(elapsedTime);
    		for (Particle particle : particles)
            {
    			particle.update(elapsedTime);
    			// A trail particle that has gone inactive restarts at the shell's current position
    			// and speed, so the trail keeps streaming while the shell lives.
    			if (!particle.active)
    				initiateForRising(shell.x, shell.y, shell.xSpeed, shell.ySpeed, particle);
            }
    		
    		// Once the shell expires, explode switches status to Explode, so this burst happens
    		// only once.
    		if (!shell.active)
    			explode(speed * 0.5f, shell.size);
    		break;
    		
    	case Explode:
	        for (Particle tmpPart : particles)
	        {
	            tmpPart.update(elapsedTime);
	        }
	        break;    	
    	}
    }

    /**
     * Render the particle engine based on the current state of the particles
     * contained in the engine.
     * 
     * @param gl
     *        The OpenGL context.
     */
    public void render(GL10 gl, float elapasedTime)
    {
        // Set OpenGL states.
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        // The additive blend set above makes overlapping sparks add up to a brighter colour; only
        // the particle array is drawn.
        for (Particle particle : particles)
        {
            particle.render(gl, particleTexture);
        }
    }   
}
