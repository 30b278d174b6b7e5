// Stand-in for glDrawTexiOES (OES_draw_texture), which Debian's libGLESv1_CM does not export.
// There is no GL context here to draw into, so, like that library's other calls, it does nothing.
#include <GLES/gl.h>

extern "C" void glDrawTexiOES(GLint, GLint, GLint, GLint, GLint)
{
}
