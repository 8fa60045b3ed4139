/*
 * Draws the textured GameCharacter with OpenGL ES 2.0 inside a GLSurfaceView. onSurfaceCreated
 * builds the character, the shader program and the view matrix. onSurfaceChanged sets the viewport
 * and a perspective projection. onDrawFrame clears the buffers, loads any pending texture and
 * passes the attribute locations and matrices to the character, which draws itself. The three
 * update methods only record a texture source and set needChange; the GL work is done later,
 * inside prepareTexture on the rendering thread.
 */
package com.jalvivo.minecraft.modsandmaps.skins.opengl2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.skins.opengl2.model.GameCharacter;
import com.jalvivo.minecraft.modsandmaps.skins.render.AbstractGameCharacter;
import com.jalvivo.minecraft.modsandmaps.skins.render.AbstractSkinRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;
import static android.opengl.Matrix.*;

public class SkinRenderer extends AbstractSkinRenderer
{

    enum ETextureType
    {
        Bitmap,
        Resource,
        FilePath;
    }

    /**
     * Pending texture source: prepareTexture reads only the field that matches texType.
     */
    int texResource;
    ETextureType texType;
    String texFilePath;
    Bitmap texBitmap;

    /**
     * Set by each update method and cleared only after a nonzero texture has been bound.
     */
    boolean needChange = false;
    private int programId;
    private int uTextureUnitLocation;
    private int texture;
    private int aPositionLocation;
    private int aTextureLocation;
    private Context context;
    GameCharacter mCharacter;
    private int uMatrixLocation;

    /**
     * These are 4x4 column-major arrays as android.opengl.Matrix expects; mMatrix receives the
     * combined result and is passed to the character.
     */
    private float[] mProjectionMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mModelMatrix = new float[16];
    private float[] mMatrix = new float[16];


    final String TAG = "SkinRenderer";

    /**
     * The context is kept for reading shader resources and decoding textures; no GL calls can be
     * made here, because no GL context exists until onSurfaceCreated.
     */
    public SkinRenderer(Context context)
    {
        this.context = context;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // The clear colour is opaque white, and depth testing is on so that nearer faces of the
        // model hide farther ones.
        glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        glEnable(GL_DEPTH_TEST);
        // A new character is built each time the surface and its GL context are created, so
        // getCharacter returns null until this first runs.
        mCharacter = new GameCharacter(false);
        mCharacter.SetRunning(true);
        createAndUseProgram();
        createViewMatrix();
        setIdentityM(mModelMatrix, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // The viewport must cover the new surface size, and the projection is rebuilt for its
        // aspect ratio.
        glViewport(0, 0, width, height);
        createProjectionMatrix(width, height);

    }


    @Override
    public void onDrawFrame(GL10 gl)
    {


        // Both buffers are cleared every frame because depth testing is enabled.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // Runs before drawing so that a texture requested since the last frame is used in this
        // frame.
        prepareTexture();
        mCharacter.onDraw(gl,
                        aPositionLocation,
                        aTextureLocation,
                        mModelMatrix,
                        mMatrix,
                        mProjectionMatrix,
                        mViewMatrix,
                        uMatrixLocation);


    }

    /**
     * Create shaders, shader program and get locations.
     */
    private void createAndUseProgram()
    {

        // Compile the shaders

        final int vertexShaderId = ShaderUtils.createShader(context, GL_VERTEX_SHADER, R.raw.vertex_shader);
        // Both shader sources are loaded from raw resources through FileUtils.
        final int fragmentShaderId = ShaderUtils.createShader(context, GL_FRAGMENT_SHADER, R.raw.fragment_shader);

        // Failures are only logged, and the code goes on with zero ids.
        if (vertexShaderId == 0 || fragmentShaderId == 0)
        {
            Log.d(TAG, "Error create shaders");
        }

        // Linking with either id at 0 fails, and createProgram then returns 0.
        programId = ShaderUtils.createProgram(vertexShaderId, fragmentShaderId);

        if (programId == 0)
        {
            Log.d(TAG, "Error create shader program");
        }


        // Tell OpenGL to use this program.
        glUseProgram(programId);


        // These names must match the shader sources; GL returns -1 for a name that isn't there.
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        aTextureLocation = glGetAttribLocation(programId, "a_Texture");

        // Get the location of the uniform in the shader.
        uTextureUnitLocation = glGetUniformLocation(programId, "u_TextureUnit");
        // The combined MVP matrix is uploaded through this uniform.
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");

    }

    private void prepareTexture()
    {


        // Bitmap sources go through changeTexture, resource ids through loadTexture and any other
        // type through loadTextureFromFile.
        if (needChange)
        {

            if (texType == ETextureType.Bitmap)
            {

                texture = TextureUtil.changeTexture(texBitmap);
            }
            else
            {
                if (texType == ETextureType.Resource)
                {

                    texture = TextureUtil.loadTexture(context, texResource);
                }
                else
                {

                    texture = TextureUtil.loadTextureFromFile(context, texFilePath);
                }
            }


            // A zero id leaves needChange true, so the load is tried again on the next frame.
            if (texture == 0)
            {
                Log.e(TAG, "Error generate texture");
            }
            else
            {
                bindTexture();
                
                needChange = false;
            }
        }

    }

    /**
     * Bind texture
     */
    private void bindTexture()
    {

        //Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, texture);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * We need the size of the surface to create a define ProjectionMatrix.
     *
     */
    private void createProjectionMatrix(int width, int height)
    {

        // Keeps the shorter side at -1..1: a 1080x1920 surface gives ratio=1920/1080≈1.78, so x
        // runs from -1 to 1 and y from -1.78 to 1.78.
        final float left;
        final float right;
        final float bottom;
        final float top;

        if (width > height)
        {

            float ratio = (float) width / height;
            left = -ratio * 1.0f;
            right = ratio * 1.0f;
            bottom = -1.0f;
            top = 1.0f;
        }
        else
        {

            float ratio = (float) height / width;
            left = -1.0f;
            right = 1.0f;
            bottom = -ratio * 1.0f;
            top = ratio * 1.0f;
        }
        // The near plane is at 2 and the far plane at 100; geometry outside that depth range is
        // clipped.
        frustumM(mProjectionMatrix, 0, left, right, bottom, top, 2f, 100f);
    }

    /**
     * Set view matrix
     */
    private void createViewMatrix()
    {

        // The eye sits at (20,2,40), looking at the origin with +Y up, about 44.8 units away,
        // which is inside the 2..100 frustum.
        setLookAtM(mViewMatrix, 0,
                        20.0f, 2.0f, 40.0f,
                        0.0f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f);
    }

    /**
     * Pass in the combined matrix
     */
    private void bindMatrix()
    {

        // Builds projection × view × model into mMatrix, so vertices are transformed by the model
        // matrix first.
        multiplyMM(mMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        multiplyMM(mMatrix, 0, mProjectionMatrix, 0, mMatrix, 0);


        // Pass in the combined matrix.
        glUniformMatrix4fv(uMatrixLocation, 1, false, mMatrix, 0);
    }

    @Override
    public void UpdateTexture(String filePath)
    {
        // Records a file path; the file is decoded on the GL thread during the next frame.
        texFilePath = filePath;
        texType = ETextureType.FilePath;
        this.needChange = true;
    }

    @Override
    public void updateTexture(int texResource)
    {
        this.texResource = texResource;
        texType = ETextureType.Resource;
        needChange = true;
    }

    @Override
    public void updateTexture(Bitmap bt)
    {
        texBitmap = bt;
        texType = ETextureType.Bitmap;
        needChange = true;
    }

    @Override
    public AbstractGameCharacter getCharacter()
    {
        // Returns null before the first onSurfaceCreated.
        return mCharacter;
    }
}
