// Textures, atlas regions and the sprites that draw them, with their JNI entry points
// (com.brarotra.ndk.JNILibrary and com.brarotra.ndk.graphics.NDK_GraphicsJNI).
#include <jni.h>
#define GL_GLEXT_PROTOTYPES
#include <GLES/gl.h>
#include <GLES/glext.h>

#include <algorithm>
#include <cmath>
#include <map>
#include <mutex>
#include <vector>

#include "Graphics.h"
#include "Handles.h"

static std::mutex registryMutex;
static std::map<int, int> textureHandles;
static std::map<int, Region> regions;
static std::map<int, int> frameCounts;
static Handles<Texture> textures;

void Texture::bind() const
{
	glBindTexture(GL_TEXTURE_2D, glId);
}

void Texture::setGLPara(int minFilter, int magFilter, int wrapS, int wrapT) const
{
	bind();
	glTexParameterx(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, minFilter);
	glTexParameterx(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, magFilter);
	glTexParameterx(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, wrapS);
	glTexParameterx(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, wrapT);
}

Texture* findTexture(int resourceId)
{
	int handle;
	{
		std::lock_guard<std::mutex> lock(registryMutex);
		auto found = textureHandles.find(resourceId);
		if (found == textureHandles.end())
			return nullptr;
		handle = found->second;
	}
	return textures.get(handle);
}

const Region* findRegion(int texId)
{
	std::lock_guard<std::mutex> lock(registryMutex);
	auto found = regions.find(texId);
	return found == regions.end() ? nullptr : &found->second;
}

void drawRegion(int texId, int frame, float x, float y, float angle, float width, float height,
		const float color[4])
{
	const Region* region = findRegion(texId);
	Texture* texture = region ? findTexture(region->textureId) : nullptr;
	if (!texture || texture->width == 0 || texture->height == 0)
		return;
	float u0 = (region->x + frame * region->frameWidth()) / texture->width;
	float u1 = u0 + region->frameWidth() / texture->width;
	float v0 = (float)region->y / texture->height;
	float v1 = (float)(region->y + region->height) / texture->height;
	const GLfloat vertices[] = {-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f};
	const GLfloat texCoords[] = {u0, v0, u1, v0, u0, v1, u1, v1};

	texture->bind();
	glColor4f(color[0], color[1], color[2], color[3]);
	glPushMatrix();
	glTranslatef(x, y, 0);
	glRotatef(angle * 180 / (float)M_PI, 0, 0, 1);
	glScalef(width, height, 1);
	glEnableClientState(GL_VERTEX_ARRAY);
	glEnableClientState(GL_TEXTURE_COORD_ARRAY);
	glVertexPointer(2, GL_FLOAT, 0, vertices);
	glTexCoordPointer(2, GL_FLOAT, 0, texCoords);
	glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
	glPopMatrix();
	glColor4f(1, 1, 1, 1);
}

// Steps a value between min and max by step every changeTime seconds. At an end it turns back
// (fold) or starts again from the other end when looping, else it stops there.
struct ScaleAnimator
{
	float max = 1, min = 1, step = 0, current = 1;
	float changeTime = 0, accumulated = 0;
	bool loop = false, fold = false, stop = true, backward = false;

	void update(float elapsedTime)
	{
		if (stop)
			return;
		accumulated += elapsedTime;
		while (!stop && accumulated >= changeTime)
		{
			accumulated -= changeTime;
			current += backward ? -step : step;
			if (backward ? current <= min : current >= max)
			{
				float end = backward ? min : max;
				if (!loop)
				{
					current = end;
					stop = true;
				}
				else if (fold)
				{
					current = end;
					backward = !backward;
				}
				else
					current = backward ? max : min;
			}
			if (changeTime <= 0)
				break;
		}
	}
};

struct Sprite
{
	int texId = 0;
	float x = 0, y = 0, angle = 0;
	float color[4] = {1, 1, 1, 1};
	float width, height, scale = 1;
	bool sizeFromTexture;

	Sprite(float width, float height, bool sizeFromTexture)
		: width(width), height(height), sizeFromTexture(sizeFromTexture) {}
	virtual ~Sprite() {}

	void setTexId(int id)
	{
		texId = id;
		if (sizeFromTexture)
			setSizeByPixelScale(1);
	}

	void setSizeByPixelScale(float rate)
	{
		if (const Region* region = findRegion(texId))
		{
			width = region->frameWidth() * rate;
			height = region->height * rate;
		}
	}

	void setHeightConstrainProportion(float newHeight)
	{
		const Region* region = findRegion(texId);
		if (region && region->height > 0)
			width = newHeight * region->frameWidth() / region->height;
		height = newHeight;
	}

	virtual void render(float elapsedTime)
	{
		drawRegion(texId, 0, x, y, angle, width * scale, height * scale, color);
	}
};

struct SequentialSprite : Sprite
{
	float changeTime = 0.1f, accumulated = 0;
	int frame = 0;
	bool loop = false, stop = false, frozen = false;

	using Sprite::Sprite;

	void render(float elapsedTime) override
	{
		if (frozen)
			return;
		int frames = 1;
		if (const Region* region = findRegion(texId))
			frames = region->frames;
		if (!stop && changeTime > 0)
		{
			accumulated += elapsedTime;
			while (!stop && accumulated >= changeTime)
			{
				accumulated -= changeTime;
				if (frame + 1 < frames)
					++frame;
				else if (loop)
					frame = 0;
				else
					stop = true;
			}
		}
		drawRegion(texId, frame, x, y, angle, width * scale, height * scale, color);
	}
};

static Handles<Sprite> sprites;

struct ScaleSprite
{
	int spriteHandle;
	ScaleAnimator animator;

	void render(float elapsedTime)
	{
		animator.update(elapsedTime);
		if (Sprite* sprite = sprites.get(spriteHandle))
		{
			sprite->scale = animator.current;
			sprite->render(elapsedTime);
		}
	}
};

// Drawn with glDrawTexiOES: a crop of the texture in a screen rectangle centred on (x, y).
struct OESSprite
{
	int texId = 0;
	int crop[4] = {0, 0, 0, 0};
	int regionWidth = 0, regionHeight = 0;
	int x = 0, y = 0, width = 0, height = 0;
	float scale = 1;

	void setTexId(int id)
	{
		texId = id;
		if (const Region* region = findRegion(id))
		{
			setAltasTexCoords(region->x, region->y, (int)region->frameWidth(), region->height);
			width = regionWidth;
			height = regionHeight;
		}
	}

	// The crop runs up from the region's bottom row, so that the picture stands upright.
	void setAltasTexCoords(int left, int top, int w, int h)
	{
		int rect[4] = {left, top + h, w, -h};
		std::copy(rect, rect + 4, crop);
		regionWidth = w;
		regionHeight = h;
	}

	void draw() const
	{
		const Region* region = findRegion(texId);
		Texture* texture = region ? findTexture(region->textureId) : nullptr;
		if (!texture)
			return;
		GLint viewport[4] = {0, 0, 0, 0};
		glGetIntegerv(GL_VIEWPORT, viewport);
		int w = (int)(width * scale), h = (int)(height * scale);
		texture->bind();
		glTexParameteriv(GL_TEXTURE_2D, GL_TEXTURE_CROP_RECT_OES, crop);
		glDrawTexiOES(x - w / 2, viewport[3] - (y + h / 2), 0, w, h);
	}
};

static Handles<ScaleSprite> scaleSprites;
static Handles<OESSprite> oesSprites;
static Handles<std::vector<float>> floatArrays;

std::vector<float>* findFloatArray(int handle)
{
	return floatArrays.get(handle);
}

#define LIBRARY(name) JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_##name
#define GFX(type, name) extern "C" JNIEXPORT type JNICALL Java_com_brarotra_ndk_graphics_NDK_1GraphicsJNI_##name
#define SPRITE(name) Sprite* s = sprites.get(cPtr); if (s) s->name
#define SEQUENTIAL(name) auto* s = dynamic_cast<SequentialSprite*>(sprites.get(cPtr)); if (s) s->name
#define SCALE(name) ScaleSprite* s = scaleSprites.get(cPtr); if (s) s->animator.name
#define OES(name) OESSprite* s = oesSprites.get(cPtr); if (s) s->name

extern "C"
{
LIBRARY(appStart)(JNIEnv*, jclass)
{
	std::lock_guard<std::mutex> lock(registryMutex);
	regions.clear();
	frameCounts.clear();
}

LIBRARY(setAnimationData)(JNIEnv* env, jclass, jintArray data)
{
	jsize length = env->GetArrayLength(data);
	std::vector<jint> values(length);
	env->GetIntArrayRegion(data, 0, length, values.data());
	std::lock_guard<std::mutex> lock(registryMutex);
	for (jsize i = 0; i + 1 < length && values[i] != 0; i += 2)
	{
		frameCounts[values[i]] = values[i + 1];
		if (regions.count(values[i]))
			regions[values[i]].frames = values[i + 1];
	}
}

LIBRARY(addTexture)(JNIEnv*, jclass, jint resourceId, jint glId, jint width, jint height)
{
	std::lock_guard<std::mutex> lock(registryMutex);
	Texture* texture;
	if (textureHandles.count(resourceId))
		texture = textures.get(textureHandles[resourceId]);
	else
		textureHandles[resourceId] = textures.add(texture = new Texture());
	texture->glId = glId;
	texture->width = width;
	texture->height = height;
	Region& region = regions[resourceId];
	region = {resourceId, 0, 0, width, height, frameCounts.count(resourceId) ? frameCounts[resourceId] : 1};
}

LIBRARY(addAltas)(JNIEnv*, jclass, jint regionId, jint textureId, jint x, jint y, jint width, jint height)
{
	std::lock_guard<std::mutex> lock(registryMutex);
	regions[regionId] = {textureId, x, y, width, height, frameCounts.count(regionId) ? frameCounts[regionId] : 1};
}
}

GFX(jint, new_1FloatArray)(JNIEnv*, jclass, jint count)
{
	return floatArrays.add(new std::vector<float>(count));
}

GFX(void, delete_1FloatArray)(JNIEnv*, jclass, jint cPtr)
{
	floatArrays.remove(cPtr);
}

GFX(void, FloatArray_1set)(JNIEnv*, jclass, jint cPtr, jobject, jfloat value, jint index)
{
	std::vector<float>* array = floatArrays.get(cPtr);
	if (array && index >= 0 && index < (jint)array->size())
		(*array)[index] = value;
}

GFX(jfloat, FloatArray_1get)(JNIEnv*, jclass, jint cPtr, jobject, jint index)
{
	std::vector<float>* array = floatArrays.get(cPtr);
	return array && index >= 0 && index < (jint)array->size() ? (*array)[index] : 0;
}

GFX(jint, TextureManager_1getTexture)(JNIEnv*, jclass, jint resourceId)
{
	std::lock_guard<std::mutex> lock(registryMutex);
	auto found = textureHandles.find(resourceId);
	return found == textureHandles.end() ? 0 : found->second;
}

GFX(void, Texture_1bindTexture)(JNIEnv*, jclass, jint cPtr, jobject)
{
	if (Texture* texture = textures.get(cPtr))
		texture->bind();
}

GFX(void, Texture_1setGLPara)(JNIEnv*, jclass, jint cPtr, jobject, jint minFilter, jint magFilter, jint wrapS, jint wrapT)
{
	if (Texture* texture = textures.get(cPtr))
		texture->setGLPara(minFilter, magFilter, wrapS, wrapT);
}

GFX(jint, new_1Sprite2D)(JNIEnv*, jclass, jfloat width, jfloat height, jboolean sizeFromTexture)
{
	return sprites.add(new Sprite(width, height, sizeFromTexture));
}

GFX(jint, new_1SequentialSprite)(JNIEnv*, jclass, jfloat width, jfloat height, jboolean sizeFromTexture)
{
	return sprites.add(new SequentialSprite(width, height, sizeFromTexture));
}

GFX(void, delete_1Sprite)(JNIEnv*, jclass, jint cPtr) { sprites.remove(cPtr); }
GFX(void, Sprite_1setTexId)(JNIEnv*, jclass, jint cPtr, jobject, jint texId) { SPRITE(setTexId)(texId); }
GFX(void, Sprite_1setPosition)(JNIEnv*, jclass, jint cPtr, jobject, jfloat x, jfloat y, jfloat angle)
{
	Sprite* s = sprites.get(cPtr);
	if (s)
	{
		s->x = x;
		s->y = y;
		s->angle = angle;
	}
}
GFX(void, Sprite_1setColor)(JNIEnv*, jclass, jint cPtr, jobject, jfloat r, jfloat g, jfloat b, jfloat a)
{
	Sprite* s = sprites.get(cPtr);
	if (s)
	{
		float color[4] = {r, g, b, a};
		std::copy(color, color + 4, s->color);
	}
}
GFX(void, Sprite_1render)(JNIEnv*, jclass, jint cPtr, jobject, jfloat elapsedTime) { SPRITE(render)(elapsedTime); }
GFX(void, Sprite2D_1setScale)(JNIEnv*, jclass, jint cPtr, jobject, jfloat scale) { SPRITE(scale) = scale; }
GFX(jfloat, Sprite2D_1getX)(JNIEnv*, jclass, jint cPtr, jobject) { Sprite* s = sprites.get(cPtr); return s ? s->x : 0; }
GFX(jfloat, Sprite2D_1getY)(JNIEnv*, jclass, jint cPtr, jobject) { Sprite* s = sprites.get(cPtr); return s ? s->y : 0; }
GFX(jfloat, Sprite2D_1getAngle)(JNIEnv*, jclass, jint cPtr, jobject) { Sprite* s = sprites.get(cPtr); return s ? s->angle : 0; }
GFX(void, Sprite2D_1setSizeByPixelScale)(JNIEnv*, jclass, jint cPtr, jobject, jfloat rate) { SPRITE(setSizeByPixelScale)(rate); }
GFX(void, Sprite2D_1setHeightConstrainProportion)(JNIEnv*, jclass, jint cPtr, jobject, jfloat height) { SPRITE(setHeightConstrainProportion)(height); }
GFX(void, SequentialSprite_1setChangeTime)(JNIEnv*, jclass, jint cPtr, jobject, jfloat time) { SEQUENTIAL(changeTime) = time; }
GFX(void, SequentialSprite_1setLoop)(JNIEnv*, jclass, jint cPtr, jobject, jboolean loop) { SEQUENTIAL(loop) = loop; }
GFX(void, SequentialSprite_1setStop)(JNIEnv*, jclass, jint cPtr, jobject, jboolean stop) { SEQUENTIAL(stop) = stop; }
GFX(jboolean, SequentialSprite_1isStopped)(JNIEnv*, jclass, jint cPtr, jobject)
{
	auto* s = dynamic_cast<SequentialSprite*>(sprites.get(cPtr));
	return s && s->stop;
}
GFX(void, SequentialSprite_1setFrozen)(JNIEnv*, jclass, jint cPtr, jobject, jboolean frozen) { SEQUENTIAL(frozen) = frozen; }

GFX(jint, new_1ScaleSprite)(JNIEnv*, jclass, jint spriteCPtr, jobject)
{
	return scaleSprites.add(new ScaleSprite{spriteCPtr});
}
GFX(void, delete_1ScaleSprite)(JNIEnv*, jclass, jint cPtr) { scaleSprites.remove(cPtr); }
GFX(void, ScaleSprite_1setScaleInfo)(JNIEnv*, jclass, jint cPtr, jobject, jfloat max, jfloat min, jfloat step)
{
	ScaleSprite* s = scaleSprites.get(cPtr);
	if (s)
	{
		s->animator.max = max;
		s->animator.min = min;
		s->animator.step = step;
	}
}
GFX(void, ScaleSprite_1setChangeTime)(JNIEnv*, jclass, jint cPtr, jobject, jfloat time) { SCALE(changeTime) = time; }
GFX(void, ScaleSprite_1setLoop)(JNIEnv*, jclass, jint cPtr, jobject, jboolean loop) { SCALE(loop) = loop; }
GFX(void, ScaleSprite_1setFold)(JNIEnv*, jclass, jint cPtr, jobject, jboolean fold) { SCALE(fold) = fold; }
GFX(void, ScaleSprite_1setCurrentScale)(JNIEnv*, jclass, jint cPtr, jobject, jfloat scale) { SCALE(current) = scale; }
GFX(void, ScaleSprite_1setStop)(JNIEnv*, jclass, jint cPtr, jobject, jboolean stop) { SCALE(stop) = stop; }
GFX(void, ScaleSprite_1render)(JNIEnv*, jclass, jint cPtr, jobject, jfloat elapsedTime)
{
	if (ScaleSprite* s = scaleSprites.get(cPtr))
		s->render(elapsedTime);
}

GFX(jint, new_1OESSprite)(JNIEnv*, jclass) { return oesSprites.add(new OESSprite()); }
GFX(void, delete_1OESSprite)(JNIEnv*, jclass, jint cPtr) { oesSprites.remove(cPtr); }
GFX(void, OESSprite_1setTexId)(JNIEnv*, jclass, jint cPtr, jobject, jint texId) { OES(setTexId)(texId); }
GFX(void, OESSprite_1setAltasTexCoords)(JNIEnv*, jclass, jint cPtr, jobject, jint x, jint y, jint w, jint h) { OES(setAltasTexCoords)(x, y, w, h); }
GFX(void, OESSprite_1setRect)(JNIEnv*, jclass, jint cPtr, jobject, jint x, jint y, jint w, jint h)
{
	OESSprite* s = oesSprites.get(cPtr);
	if (s)
	{
		s->x = x + w / 2;
		s->y = y + h / 2;
		s->width = w;
		s->height = h;
	}
}
GFX(void, OESSprite_1drawOES)(JNIEnv*, jclass, jint cPtr, jobject) { OES(draw)(); }
GFX(void, OESSprite_1setWidthConstrainProportion)(JNIEnv*, jclass, jint cPtr, jobject, jfloat width)
{
	OESSprite* s = oesSprites.get(cPtr);
	if (s && s->regionWidth != 0)
	{
		s->width = (int)width;
		s->height = (int)(width * s->regionHeight / s->regionWidth);
	}
}
GFX(void, OESSprite_1setHeightConstrainProportion)(JNIEnv*, jclass, jint cPtr, jobject, jfloat height)
{
	OESSprite* s = oesSprites.get(cPtr);
	if (s && s->regionHeight != 0)
	{
		s->height = (int)height;
		s->width = (int)(height * s->regionWidth / s->regionHeight);
	}
}
GFX(void, OESSprite_1setPosition)(JNIEnv*, jclass, jint cPtr, jobject, jint x, jint y)
{
	OESSprite* s = oesSprites.get(cPtr);
	if (s)
	{
		s->x = x;
		s->y = y;
	}
}
GFX(jint, OESSprite_1getWidth)(JNIEnv*, jclass, jint cPtr, jobject) { OESSprite* s = oesSprites.get(cPtr); return s ? s->width : 0; }
GFX(jint, OESSprite_1getHeight)(JNIEnv*, jclass, jint cPtr, jobject) { OESSprite* s = oesSprites.get(cPtr); return s ? s->height : 0; }
GFX(void, OESSprite_1setSize)(JNIEnv*, jclass, jint cPtr, jobject, jint w, jint h)
{
	OESSprite* s = oesSprites.get(cPtr);
	if (s)
	{
		s->width = w;
		s->height = h;
	}
}
GFX(void, OESSprite_1setScale)(JNIEnv*, jclass, jint cPtr, jobject, jfloat scale) { OES(scale) = scale; }
GFX(void, OESSprite_1setSizeByPixelScale)(JNIEnv*, jclass, jint cPtr, jobject, jfloat rate)
{
	OESSprite* s = oesSprites.get(cPtr);
	if (s)
	{
		s->width = (int)(s->regionWidth * rate);
		s->height = (int)(s->regionHeight * rate);
	}
}
