#ifndef FLIGHTDIRECTOR_GRAPHICS_H
#define FLIGHTDIRECTOR_GRAPHICS_H

#include <GLES/gl.h>

struct Texture
{
	GLuint glId = 0;
	int width = 0, height = 0;

	void bind() const;
	void setGLPara(int minFilter, int magFilter, int wrapS, int wrapT) const;
};

// A texture id names a drawable (the whole texture) or an atlas region of one. Frames of an
// animated region stand side by side across it.
struct Region
{
	int textureId = 0;
	int x = 0, y = 0, width = 0, height = 0;
	int frames = 1;

	float frameWidth() const { return (float)width / frames; }
};

// The texture registered under a drawable's resource id, or null.
Texture* findTexture(int resourceId);
// The region of a texture id, or null when it is unknown.
const Region* findRegion(int texId);

// Draws one frame of a texture region centred on (x, y), turned by angle radians.
void drawRegion(int texId, int frame, float x, float y, float angle, float width, float height,
		const float color[4]);

#endif
