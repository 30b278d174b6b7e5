// A plane's path, drawn by the player, and its JNI entry points
// (com.brarotra.ndk.flightdirector.NDK_FlightDirectorJNI).
#include <jni.h>
#include <GLES/gl.h>

#include <cmath>
#include <vector>

#include "Graphics.h"
#include "Handles.h"

std::vector<float>* findFloatArray(int handle);

namespace
{
// Points closer than this to the previous one are skipped.
const float MIN_SPACING = 10;
const float LINE_WIDTH = 6;
// Length of the path that one repeat of the line texture covers.
const float TEXTURE_LENGTH = 16;

int dashTexture, solidTexture;

float constrainPi(float angle)
{
	return std::remainder(angle, 2 * (float)M_PI);
}

struct Point
{
	float x, y;
};

class Line
{
public:
	void attachPlane(float red, float green, float blue)
	{
		color[0] = red;
		color[1] = green;
		color[2] = blue;
		points.clear();
		finished = true;
		readyToLand = false;
		convertLines();
	}

	// A point on a finished line starts a new stroke; a lone last point there is ignored.
	bool addPoint(float x, float y, bool last)
	{
		bool added = false;
		if (finished)
		{
			if (last)
				return false;
			points.clear();
			finished = false;
			points.push_back({x, y});
			added = true;
		}
		else if (std::hypot(x - points.back().x, y - points.back().y) >= MIN_SPACING)
		{
			points.push_back({x, y});
			added = true;
		}
		if (last)
			finished = true;
		return added;
	}

	void finishLine() { finished = true; }
	bool isFinished() const { return finished; }
	void setReadyToLand(bool ready) { readyToLand = ready; }

	// Moves movement along the path from its head, consuming what is passed, and writes the new
	// place and heading into info. False when no path is left to follow.
	bool track(float movement, std::vector<float>& info)
	{
		if (points.size() < 2)
			return false;
		float heading = 0;
		while (points.size() >= 2)
		{
			Point& from = points[0];
			const Point& to = points[1];
			float dx = to.x - from.x, dy = to.y - from.y;
			float length = std::hypot(dx, dy);
			heading = std::atan2(dy, dx);
			if (length > movement)
			{
				from.x += dx / length * movement;
				from.y += dy / length * movement;
				break;
			}
			movement -= length;
			points.erase(points.begin());
		}
		if (info.size() >= 3)
		{
			info[0] = points[0].x;
			info[1] = points[0].y;
			info[2] = heading;
		}
		convertLines();
		return true;
	}

	// The index of the first port whose circle holds the path's end, after the port's landing
	// point is added to the path; -1 when none does. A plane's port (x, y, radius, angle,
	// landing x, landing y) also needs the path's last heading within 90 degrees of its angle;
	// a helicopter's (x, y, radius, landing x, landing y) has no angle.
	int tryLandable(const std::vector<float>& ports, bool withAngle)
	{
		if (points.size() < 2)
			return -1;
		const Point& end = points.back();
		const Point& before = points[points.size() - 2];
		float heading = std::atan2(end.y - before.y, end.x - before.x);
		int stride = withAngle ? 6 : 5;
		for (size_t i = 0; i + stride <= ports.size(); i += stride)
		{
			if (std::hypot(end.x - ports[i], end.y - ports[i + 1]) > ports[i + 2])
				continue;
			if (withAngle && std::fabs(constrainPi(heading - ports[i + 3])) > (float)M_PI / 2)
				continue;
			points.push_back({ports[i + stride - 2], ports[i + stride - 1]});
			return (int)(i / stride);
		}
		return -1;
	}

	// Rebuilds the strip that render draws: a band LINE_WIDTH wide along the path.
	void convertLines()
	{
		vertices.clear();
		texCoords.clear();
		float distance = 0;
		for (size_t i = 0; points.size() >= 2 && i < points.size(); ++i)
		{
			const Point& a = points[i == 0 ? 0 : i - 1];
			const Point& b = points[i == 0 ? 1 : i];
			float dx = b.x - a.x, dy = b.y - a.y;
			float length = std::hypot(dx, dy);
			if (i > 0)
				distance += length;
			float nx = length > 0 ? -dy / length * LINE_WIDTH / 2 : 0;
			float ny = length > 0 ? dx / length * LINE_WIDTH / 2 : 0;
			const Point& p = points[i];
			float strip[] = {p.x + nx, p.y + ny, p.x - nx, p.y - ny};
			vertices.insert(vertices.end(), strip, strip + 4);
			float u = distance / TEXTURE_LENGTH;
			float coords[] = {u, 0, u, 1};
			texCoords.insert(texCoords.end(), coords, coords + 4);
		}
	}

	void render(float)
	{
		Texture* texture = findTexture(readyToLand ? solidTexture : dashTexture);
		if (vertices.empty() || !texture)
			return;
		texture->bind();
		glColor4f(color[0], color[1], color[2], 1);
		glEnableClientState(GL_VERTEX_ARRAY);
		glEnableClientState(GL_TEXTURE_COORD_ARRAY);
		glVertexPointer(2, GL_FLOAT, 0, vertices.data());
		glTexCoordPointer(2, GL_FLOAT, 0, texCoords.data());
		glDrawArrays(GL_TRIANGLE_STRIP, 0, (GLsizei)(vertices.size() / 2));
		glColor4f(1, 1, 1, 1);
	}

private:
	std::vector<Point> points;
	std::vector<float> vertices, texCoords;
	float color[3] = {1, 1, 1};
	bool finished = true;
	bool readyToLand = false;
};

Handles<Line> lines;
std::vector<float> none;

std::vector<float>& floats(int handle)
{
	std::vector<float>* array = findFloatArray(handle);
	return array ? *array : none;
}
}

#define LINE(type, name) extern "C" JNIEXPORT type JNICALL Java_com_brarotra_ndk_flightdirector_NDK_1FlightDirectorJNI_##name
#define WITH_LINE(fallback) Line* line = lines.get(cPtr); if (!line) return fallback

LINE(jint, new_1Line)(JNIEnv*, jclass) { return lines.add(new Line()); }
LINE(void, delete_1Line)(JNIEnv*, jclass, jint cPtr) { lines.remove(cPtr); }

LINE(void, Line_1initiate)(JNIEnv*, jclass, jint dash, jint solid)
{
	dashTexture = dash;
	solidTexture = solid;
}

LINE(void, Line_1attachPlane)(JNIEnv*, jclass, jint cPtr, jobject, jfloat r, jfloat g, jfloat b)
{
	WITH_LINE();
	line->attachPlane(r, g, b);
}

LINE(void, Line_1render)(JNIEnv*, jclass, jint cPtr, jobject, jfloat elapsedTime)
{
	WITH_LINE();
	line->render(elapsedTime);
}

LINE(jboolean, Line_1addPoint)(JNIEnv*, jclass, jint cPtr, jobject, jfloat x, jfloat y, jboolean last)
{
	WITH_LINE(false);
	return line->addPoint(x, y, last);
}

LINE(jint, Line_1tryHelicopterLandable)(JNIEnv*, jclass, jint cPtr, jobject, jint ports, jobject)
{
	WITH_LINE(-1);
	return line->tryLandable(floats(ports), false);
}

LINE(jint, Line_1tryPlaneLandable)(JNIEnv*, jclass, jint cPtr, jobject, jint ports, jobject)
{
	WITH_LINE(-1);
	return line->tryLandable(floats(ports), true);
}

LINE(void, Line_1convertLines)(JNIEnv*, jclass, jint cPtr, jobject)
{
	WITH_LINE();
	line->convertLines();
}

LINE(jboolean, Line_1isFinished)(JNIEnv*, jclass, jint cPtr, jobject)
{
	WITH_LINE(true);
	return line->isFinished();
}

LINE(void, Line_1setReadyToLand)(JNIEnv*, jclass, jint cPtr, jobject, jboolean ready)
{
	WITH_LINE();
	line->setReadyToLand(ready);
}

LINE(void, Line_1finishLine)(JNIEnv*, jclass, jint cPtr, jobject)
{
	WITH_LINE();
	line->finishLine();
}

LINE(jboolean, Line_1track)(JNIEnv*, jclass, jint cPtr, jobject, jfloat movement, jint info, jobject)
{
	WITH_LINE(false);
	return line->track(movement, floats(info));
}
