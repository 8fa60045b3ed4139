/*
 * Builds one cuboid of a model part as a libGDX model whose six faces each carry their own texture
 * region, plus a separate red wireframe outline, and moves both as the box is rotated, dragged,
 * animated or reset. The constructor fixes eight corners and the outline. setTexture then builds
 * the face mesh from the per-side region params and carries over the previous instance's rotation.
 * start saves and restores a transform snapshot, and rotateAnim writes the first node's global
 * transform to turn about the alpha pivot. onTouch casts a pick ray against the six faces to
 * report the hit side and texel.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

import java.util.HashMap;
import java.util.Map;

public class Box {

    /**
     * Owning part, returned by getPart and handed to every BoxTouchResult.
     */
    private Model.Part part;

    /**
     * Textured face mesh that onDraw always renders; setTexture and reset replace it.
     */
    private ModelInstance instance;

    /**
     * Base copy that reset copies back, so everything done to instance since the last setTexture
     * is dropped.
     */
    private ModelInstance instanceCopy;

    /**
     * Red wireframe drawn only when onDraw gets drawGizmo; rotate, rotateLike, rotateAnim, move
     * and start change it alongside instance, but setTexture leaves it alone.
     */
    private ModelInstance instanceOutline;

    /**
     * Taken right after the outline is built, while its transform is still identity, so reset
     * returns the outline to its untransformed place.
     */
    private ModelInstance instanceOutlineCopy;

    /**
     * One material per face, each with its own diffuse region; setTexture recreates all six.
     */
    private Material materialLeft;

    private Material materialRight;

    private Material materialTop;

    private Material materialBottom;

    private Material materialBack;

    private Material materialFront;

    /**
     * Corners in box-local space: start0 to start3 lie on the front face at z + depth/2 and start4
     * to start7 on the back at z - depth/2. Each group of four is ordered bottom-left, top-left,
     * top-right, bottom-right as seen from +z. setTexture and onTouch both rely on this order.
     */
    private Vector3 start0;

    private Vector3 start1;

    private Vector3 start2;

    private Vector3 start3;

    private Vector3 start4;

    private Vector3 start5;

    private Vector3 start6;

    private Vector3 start7;

    /**
     * Pivot for rotateAnim, set to a point 2 units below the centre of the top face.
     */
    private Vector3 alpha;

    /**
     * Transform saved by start(true); start(false) copies it back, so start(true) has to run
     * first.
     */
    private Matrix4 matrix4;

    private ModelBuilder builder;

    /**
     * Vertex attribute mask given to each face part in setTexture.
     */
    private int attr;

    /**
     * Regions per side from the last setTexture call; dispose reaches the texture through them.
     */
    private Map<Side, TextureRegion> region;

    /**
     * Pixel rectangle per side inside the texture. setTexture cuts regions from these rectangles,
     * and onTouch adds their x and y to the local hit offset to get a texel.
     */
    private Map<Side, TextureRegionParams> regionParams;

    /**
     * Leaves every field unset; the meshes, corners and region maps exist only after the full
     * constructor.
     */
    public Box(){

    }

    /**
     * Centres the box on (x, y, z) with full width, height and depth. The six proportion values
     * push each outline face away from the matching box face, so the outline may be larger or
     * smaller than the textured mesh. The same builder is reused here and by every later
     * setTexture call.
     */
    public Box(Model.Part part,
               float x, float y, float z,
               float width, float height, float depth,
               ModelBuilder builder,
               int attr,
               Texture t,
               TextureRegionParams topParams, TextureRegionParams leftParams, TextureRegionParams frontParams,
               TextureRegionParams rightParams, TextureRegionParams backParams, TextureRegionParams bottomParams,
               float topProportionYP, float leftProportionXP, float frontProportionZP,
               float rightProportionXM, float backProportionZM, float bottomProportionYM ){
        this.part = part;
        this.attr = attr;
        this.builder = builder;
        alpha = new Vector3(x, (y + height/2) - 2, z);
        // Half extents. Example: x = y = z = 0 with size 8 x 12 x 4 gives size (4, 6, 2), start1 =
        // (-4, 6, 2), start7 = (4, -6, -2) and alpha = (0, 4, 0).
        Vector3 size = new Vector3(width/2, height/2, depth/2);
        start0 = new Vector3(-size.x + x, -size.y + y, size.z + z);
        start1 = new Vector3(-size.x + x, size.y + y, size.z + z);
        start2 = new Vector3(size.x + x, size.y + y, size.z + z);
        start3 = new Vector3(size.x + x, -size.y + y, size.z + z);
        start4 = new Vector3(-size.x + x, -size.y + y, -size.z + z);
        start5 = new Vector3(-size.x + x, size.y + y, -size.z + z);
        start6 = new Vector3(size.x + x, size.y+ y, -size.z + z);
        start7 = new Vector3(size.x + x, -size.y + y, -size.z + z);

        regionParams = new HashMap<>();
        regionParams.put(Side.TOP, topParams);
        regionParams.put(Side.LEFT, leftParams);
        regionParams.put(Side.FRONT, frontParams);
        regionParams.put(Side.RIGHT, rightParams);
        regionParams.put(Side.BACK, backParams);
        regionParams.put(Side.BOTTOM, bottomParams);

        // Top, left and front offsets are added to start1 (minimum x, maximum y and z) and the
        // rest to start7. So a positive top, front or right value moves that outline face outward,
        // while a positive left, back or bottom value moves it inward. With the example above and
        // topProportionYP 0.5, the outline top sits at y 6.5.
        float yp = start1.y + topProportionYP;
        float xm = start1.x + leftProportionXP;
        float zp = start1.z + frontProportionZP;
        float xp = start7.x + rightProportionXM;
        float zm = start7.z + backProportionZM;
        float ym = start7.y + bottomProportionYM;

        Vector3 outline0 = new Vector3(xm, ym, zp);
        Vector3 outline1 = new Vector3(xm, yp, zp);
        Vector3 outline2 = new Vector3(xp, yp, zp);
        Vector3 outline3 = new Vector3(xp, ym, zp);
        Vector3 outline4 = new Vector3(xm, ym, zm);
        Vector3 outline5 = new Vector3(xm, yp, zm);
        Vector3 outline6 = new Vector3(xp, yp, zm);
        Vector3 outline7 = new Vector3(xp, ym, zm);

        // The outline comes from its own begin/end pair as a separate model, so setTexture can
        // rebuild the faces without touching it.
        builder.begin();

        MeshPartBuilder meshBuilder = builder.part("outline", 1, 3, new Material());
        meshBuilder.setColor(Color.RED);
        // Four edges around the front face at zp, then four around the back at zm, then four
        // joining them: the twelve edges of the outline box.
        meshBuilder.line(outline0, outline1);
        meshBuilder.line(outline1, outline2);
        meshBuilder.line(outline2, outline3);
        meshBuilder.line(outline3, outline0);

        meshBuilder.line(outline4, outline5);
        meshBuilder.line(outline5, outline6);
        meshBuilder.line(outline6, outline7);
        meshBuilder.line(outline7, outline4);

        meshBuilder.line(outline0, outline4);
        meshBuilder.line(outline1, outline5);
        meshBuilder.line(outline2, outline6);
        meshBuilder.line(outline3, outline7);


        com.badlogic.gdx.graphics.g3d.Model m = builder.end();

        instanceOutline = new ModelInstance(m);
        instanceOutlineCopy =  instanceOutline.copy();

        // Must follow the corner and regionParams setup, which it reads. instance is still null
        // here, so no earlier rotation is carried over and no old model is disposed.
        setTexture(t);

    }

    /**
     * Only replaces the stored rectangles, which onTouch reads at once; the visible faces keep
     * their old regions until setTexture runs again.
     */
    public void setRegionParams( TextureRegionParams topParams, TextureRegionParams leftParams, TextureRegionParams frontParams,
                                 TextureRegionParams rightParams, TextureRegionParams backParams, TextureRegionParams bottomParams){
        regionParams.remove(Side.TOP);
        regionParams.put(Side.TOP, topParams);
        regionParams.remove(Side.LEFT);
        regionParams.put(Side.LEFT, leftParams);
        regionParams.remove(Side.FRONT);
        regionParams.put(Side.FRONT, frontParams);
        regionParams.remove(Side.RIGHT);
        regionParams.put(Side.RIGHT, rightParams);
        regionParams.remove(Side.BACK);
        regionParams.put(Side.BACK, backParams);
        regionParams.remove(Side.BOTTOM);
        regionParams.put(Side.BOTTOM, bottomParams);
    }

    /**
     * Rebuilds the face mesh against texture t. It makes one region and one material per side,
     * puts each face in its own mesh part, and sets alpha testing and blending on every material.
     * It then reapplies the old rotation and disposes the old model.
     */
    public void setTexture(Texture t){

        // Only the rotation of the old transform survives; a translation left by move is lost when
        // the new instance takes over.
        Quaternion rotation = new Quaternion();

        if(instance != null)
            instance.transform.getRotation(rotation);

        TextureRegionParams topParams = regionParams.get(Side.TOP);
        TextureRegionParams leftParams = regionParams.get(Side.LEFT);
        TextureRegionParams frontParams = regionParams.get(Side.FRONT);
        TextureRegionParams rightParams = regionParams.get(Side.RIGHT);
        TextureRegionParams backParams = regionParams.get(Side.BACK);
        TextureRegionParams bottomParams = regionParams.get(Side.BOTTOM);

        // Every side needs params here, since each region reads its x, y, width and height
        // rectangle of pixels in t from them.
        TextureRegion regionTop = new TextureRegion(t,
                topParams.x,
                topParams.y,
                topParams.width,
                topParams.height
        );

        TextureRegion regionLeft = new TextureRegion(t,
                leftParams.x,
                leftParams.y,
                leftParams.width,
                leftParams.height
        );

        TextureRegion regionFront = new TextureRegion(t,
                frontParams.x,
                frontParams.y,
                frontParams.width,
                frontParams.height
        );

        TextureRegion regionRight = new TextureRegion(t,
                rightParams.x,
                rightParams.y,
                rightParams.width,
                rightParams.height
        );

        TextureRegion regionBack = new TextureRegion(t,
                backParams.x,
                backParams.y,
                backParams.width,
                backParams.height
        );

        TextureRegion regionBottom = new TextureRegion(t,
                bottomParams.x,
                bottomParams.y,
                bottomParams.width,
                bottomParams.height
        );

        // A new map is made on each call, so only the regions of the latest texture are kept.
        region = new HashMap<>();
        region.put(Side.TOP, regionTop);
        region.put(Side.LEFT, regionLeft);
        region.put(Side.FRONT, regionFront);
        region.put(Side.RIGHT, regionRight);
        region.put(Side.BACK, regionBack);
        region.put(Side.BOTTOM, regionBottom);

        builder.begin();

        // Material ids are the side codes, which Side.fromCode maps back to a side.
        materialTop = new Material(Side.TOP.getCode(), TextureAttribute.createDiffuse(regionTop));

        materialLeft = new Material(Side.LEFT.getCode(), TextureAttribute.createDiffuse(regionLeft));

        materialRight = new Material(Side.RIGHT.getCode(), TextureAttribute.createDiffuse(regionRight));

        materialBack = new Material(Side.BACK.getCode(), TextureAttribute.createDiffuse(regionBack));

        materialBottom = new Material(Side.BOTTOM.getCode(), TextureAttribute.createDiffuse(regionBottom));

        materialFront = new Material(Side.FRONT.getCode(), TextureAttribute.createDiffuse(regionFront));

        // Each face is its own part named after its side, so it gets its own material. TOP joins
        // the four +y corners start1, start2, start6 and start5, and the other faces pick their
        // four corners from the same scheme.
        MeshPartBuilder meshBuilder = builder.part(Side.TOP.toString(), GL20.GL_TRIANGLES, attr, materialTop);
        meshBuilder.rect(start1.cpy(), start2.cpy(), start6.cpy(), start5.cpy(), new Vector3(0f, 0f, -1f));

        meshBuilder = builder.part(Side.FRONT.toString(), GL20.GL_TRIANGLES, attr, materialFront);
        meshBuilder.rect(start0.cpy(), start3.cpy(), start2.cpy(), start1.cpy(), new Vector3(0f, 0f, -1f));

        meshBuilder = builder.part(Side.LEFT.toString(), GL20.GL_TRIANGLES, attr, materialLeft);
        meshBuilder.rect(start4.cpy(), start0.cpy(), start1.cpy(), start5.cpy(), new Vector3(0f, 0f, -1f));

        meshBuilder = builder.part(Side.RIGHT.toString(), GL20.GL_TRIANGLES, attr, materialRight);
        meshBuilder.rect(start3.cpy(), start7.cpy(), start6.cpy(), start2.cpy(), new Vector3(0f, 0f, -1f));

        meshBuilder = builder.part(Side.BACK.toString(), GL20.GL_TRIANGLES, attr, materialBack);
        meshBuilder.rect(start7.cpy(), start4.cpy(), start5.cpy(), start6.cpy(), new Vector3(0f, 0f, 1f));

        meshBuilder = builder.part(Side.BOTTOM.toString(), GL20.GL_TRIANGLES, attr, materialBottom);
        meshBuilder.rect(start4.cpy(), start7.cpy(), start3.cpy(), start0.cpy(), new Vector3(0f, 0f, -1f));

        com.badlogic.gdx.graphics.g3d.Model m = builder.end();

        ModelInstance instance = new ModelInstance(m);

        // An alpha test at 0.5 lets transparent texels drop out of the face instead of hiding what
        // lies behind. Blending then mixes the remaining texels by their source alpha at full
        // opacity.
        final FloatAttribute alpha=new FloatAttribute(FloatAttribute.AlphaTest, 0.5f);
        final BlendingAttribute blend = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);

        for(int i = 0; i < instance.materials.size; i++) {
            instance.materials.get(i).set(blend);
            instance.materials.get(i).set(alpha);
        }

        // The copy is taken after alpha and blending are set and before the old rotation is
        // reapplied. Its transform is the base that rotateAnim and reset return to.
        instanceCopy =  instance.copy();

        // Applying the old rotation to the fresh transform keeps the box's orientation across a
        // retexture; the old model is disposed only once the new one is built.
        instance.transform.rotate(rotation);
        if(this.instance != null)
            this.instance.model.dispose();
        this.instance = instance;
    }

    /**
     * Renders the box first, then its outline when drawGizmo is set, both through the caller's
     * batch.
     */
    public void onDraw(ModelBatch batcher, boolean drawGizmo) {
        batcher.render(instance);
        if(drawGizmo) {
            batcher.render(instanceOutline);
        }
    }

    public Model.Part getPart() {
        return part;
    }

    /**
     * start(true) stores a copy of the box transform. start(false) puts it back on both box and
     * outline and sets the first node's global transform to identity, which undoes rotateAnim. The
     * outline takes the box's saved matrix, not a snapshot of its own.
     */
    public void start(boolean save){

        if(save) {
            matrix4 = instance.transform.cpy();
        } else {
            instance.transform.set(matrix4.cpy());
            instance.nodes.get(0).globalTransform.set(new Matrix4());
            instanceOutline.transform.set(matrix4.cpy());
            instanceOutline.nodes.get(0).globalTransform.set(new Matrix4());
        }

    }

    public void rotate(float targetPartAxisX, float targetPartAxisY, float targetPartAxisZ, float degree){

        Vector3 unTargetPart = new Vector3(targetPartAxisX, targetPartAxisY, targetPartAxisZ);
        // The axis arrives in world terms; turning it by the inverse transform gives the same axis
        // in the box's local frame, where Matrix4.rotate works. Example: after a 90° turn about y,
        // the world x axis becomes local +z before use.
        unTargetPart.rot(instance.transform.cpy().inv());

        instance.transform.rotate(unTargetPart, degree);
        instanceOutline.transform.rotate(unTargetPart, degree);
    }

    /**
     * Turns this box and its outline by the rotation that the given box carries.
     */
    public void rotateLike(Box box){
        Quaternion rotation = box.instance.transform.getRotation(new Quaternion());
        // Composes with this box's current rotation instead of replacing it; the other box's
        // translation is not used.
        instance.transform.rotate(rotation);
        instanceOutline.transform.rotate(rotation);
    }

    /**
     * Turns the box by degree about an axis through the alpha pivot. The turn is written into the
     * first node's global transform of both meshes, so instance.transform is left alone. The axis
     * is used as given, not converted as in rotate.
     */
    public void rotateAnim(float targetPartAxisX, float targetPartAxisY, float targetPartAxisZ, float degree){

        final Vector3 unTargetPart = new Vector3(targetPartAxisX, targetPartAxisY, targetPartAxisZ);

        // Translating to the pivot, rotating and translating back turns the mesh about the pivot.
        // Each step multiplies onto the node's current global transform, so repeated calls stack
        // until start(false) resets it to identity.
        instance.nodes.get(0).globalTransform.translate(alpha.x, alpha.y, alpha.z);
        instanceOutline.nodes.get(0).globalTransform.translate(alpha.x, alpha.y, alpha.z);
        instance.nodes.get(0).globalTransform.rotate(unTargetPart, degree);
        instanceOutline.nodes.get(0).globalTransform.rotate(unTargetPart, degree);
        instance.nodes.get(0).globalTransform.translate(-alpha.x, -alpha.y, -alpha.z);
        instanceOutline.nodes.get(0).globalTransform.translate(-alpha.x, -alpha.y, -alpha.z);
        // The base transform from instanceCopy is applied to the vertices first, then the turn
        // about the pivot.
        instance.nodes.get(0).globalTransform.mul(instanceCopy.transform);
        instanceOutline.nodes.get(0).globalTransform.mul(instanceCopy.transform);
    }

    /**
     * x and y are in the box's rotated local frame because translate multiplies on the right:
     * after a 180° turn about y, a positive x moves the box toward world -x. No offset is added
     * along local z.
     */
    public void move(float x, float y){

        Vector3 vectorAfter = new Vector3(x, y, 0f);

        instance.transform.translate(vectorAfter);
        instanceOutline.transform.translate(vectorAfter);


    }

    /**
     * The copies share the same models, so nothing is disposed here. Any rotation, move or
     * rotateAnim since the last setTexture is dropped, and the outline goes back to identity.
     */
    public void reset(){
        instanceOutline = instanceOutlineCopy.copy();
        instance = instanceCopy.copy();
    }

    /**
     * Disposes the texture reached through the last setTexture's regions, then both models; a
     * texture shared with other boxes is disposed for them too.
     */
    public void dispose(){
        Stream.of(region)
                .forEach(entry -> entry.getValue().getTexture().dispose());
        instance.model.dispose();
        instanceOutline.model.dispose();
    }

    /**
     * Returns which face a pick ray hits and the texel under the hit. Corners are moved to world
     * space, each face's plane is hit-tested, and the hit is taken back to local space and checked
     * against that face's corner bounds. The texel is the local offset from a face edge plus the
     * side's region origin. With no hit, the result keeps only what its constructor set.
     */
    public BoxTouchResult onTouch(Ray ray) {
        BoxTouchResult touchResult = new BoxTouchResult(part);

        // mul applies the whole transform, translation included.
        Vector3 start0Before = start0.cpy().mul(instance.transform);
        Vector3 start1Before = start1.cpy().mul(instance.transform);
        Vector3 start2Before = start2.cpy().mul(instance.transform);
        Vector3 start3Before = start3.cpy().mul(instance.transform);
        Vector3 start4Before = start4.cpy().mul(instance.transform);
        Vector3 start5Before = start5.cpy().mul(instance.transform);
        Vector3 start6Before = start6.cpy().mul(instance.transform);
        Vector3 start7Before = start7.cpy().mul(instance.transform);

        Vector3 topIntersection = new Vector3();
        Vector3 leftIntersection = new Vector3();
        Vector3 frontIntersection = new Vector3();
        Vector3 rightIntersection = new Vector3();
        Vector3 backIntersection = new Vector3();
        Vector3 bottomIntersection = new Vector3();


        // Each plane goes through three transformed corners of its face, so it follows the box's
        // current rotation and position.
        Plane topPlane = new Plane(start1Before, start5Before, start6Before);
        Plane leftPlane = new Plane(start4Before, start5Before, start1Before);
        Plane frontPlane = new Plane(start0Before, start1Before, start2Before);
        Plane rightPlane = new Plane(start3Before, start2Before, start6Before);
        Plane backPlane = new Plane(start7Before, start6Before, start5Before);
        Plane bottomPlane = new Plane(start0Before, start4Before, start7Before);


        boolean isTopIntersection = Intersector.intersectRayPlane(ray, topPlane, topIntersection);
        boolean isLeftIntersection = Intersector.intersectRayPlane(ray, leftPlane, leftIntersection);
        boolean isFrontIntersection = Intersector.intersectRayPlane(ray, frontPlane, frontIntersection);
        boolean isRightIntersection = Intersector.intersectRayPlane(ray, rightPlane, rightIntersection);
        boolean isBackIntersection = Intersector.intersectRayPlane(ray, backPlane, backIntersection);
        boolean isBottomIntersection = Intersector.intersectRayPlane(ray, bottomPlane, bottomIntersection);

        // Hit points are taken back into box-local space with the inverse transform, so they can be
        // checked against the untransformed corners.
        Matrix4 inverse = instance.transform.cpy().inv();
        Vector3 topUntransform = topIntersection.cpy().mul(inverse);
        Vector3 leftUntransform = leftIntersection.cpy().mul(inverse);
        Vector3 frontUntransform = frontIntersection.cpy().mul(inverse);
        Vector3 rightUntransform = rightIntersection.cpy().mul(inverse);
        Vector3 backUntransform = backIntersection.cpy().mul(inverse);
        Vector3 bottomUntransform = bottomIntersection.cpy().mul(inverse);

        // Only the two in-plane coordinates are checked, and the bounds are strict, so a hit
        // exactly on an edge counts for neither face.
        boolean isTopIntersect = isTopIntersection &&
                topUntransform.x > start1.x &&
                topUntransform.x < start2.x &&
                topUntransform.z < start1.z &&
                topUntransform.z > start5.z;

        boolean isLeftIntersect = isLeftIntersection &&
                leftUntransform.z > start4.z &&
                leftUntransform.z < start0.z &&
                leftUntransform.y > start0.y &&
                leftUntransform.y < start1.y;

        boolean isFrontIntersect = isFrontIntersection &&
                frontUntransform.x > start0.x &&
                frontUntransform.x < start3.x &&
                frontUntransform.y > start0.y &&
                frontUntransform.y < start1.y;

        boolean isRightIntersect = isRightIntersection &&
                rightUntransform.z > start7.z &&
                rightUntransform.z < start3.z &&
                rightUntransform.y > start3.y &&
                rightUntransform.y < start2.y;

        boolean isBackIntersect = isBackIntersection &&
                backUntransform.x > start4.x &&
                backUntransform.x < start7.x &&
                backUntransform.y > start4.y &&
                backUntransform.y < start5.y;

        boolean isBottomIntersect = isBottomIntersection &&
                bottomUntransform.x > start0.x &&
                bottomUntransform.x < start3.x &&
                bottomUntransform.z < start0.z &&
                bottomUntransform.z > start4.z;

        // a side only counts if its hit point lies nearer to the viewer (greater z) than the sides checked before it
        float maxZ = -1_000_000;
        isTopIntersect = isTopIntersect && topIntersection.z > maxZ;
        if(isTopIntersect) maxZ = topIntersection.z;
        isLeftIntersect = isLeftIntersect && leftIntersection.z > maxZ;
        if(isLeftIntersect) maxZ = leftIntersection.z;
        isFrontIntersect = isFrontIntersect && frontIntersection.z > maxZ;
        if(isFrontIntersect) maxZ = frontIntersection.z;
        isRightIntersect = isRightIntersect && rightIntersection.z > maxZ;
        if(isRightIntersect) maxZ = rightIntersection.z;
        isBackIntersect = isBackIntersect && backIntersection.z > maxZ;
        if(isBackIntersect) maxZ = backIntersection.z;
        isBottomIntersect = isBottomIntersect && bottomIntersection.z > maxZ;

        // Each flag also needs every later side unset, and BOTTOM needs none, so the last passing
        // side in TOP, LEFT, FRONT, RIGHT, BACK, BOTTOM order wins. With the z chain above, that
        // is the face whose world hit has the greatest z.
        boolean isTouchOnlyTop = isTopIntersect && !isLeftIntersect && !isFrontIntersect && !isRightIntersect && !isBackIntersect && !isBottomIntersect;
        boolean isTouchOnlyLeft = isLeftIntersect && !isFrontIntersect && !isRightIntersect && !isBackIntersect && !isBottomIntersect;
        boolean isTouchOnlyFront = isFrontIntersect && !isRightIntersect && !isBackIntersect && !isBottomIntersect;
        boolean isTouchOnlyRight = isRightIntersect && !isBackIntersect && !isBottomIntersect;
        boolean isTouchOnlyBack = isBackIntersect && !isBottomIntersect;

        if(isTouchOnlyTop) {
            touchResult.touched = true;
            touchResult.side = Side.TOP;
            touchResult.untransform = topUntransform;
            touchResult.intersection = topIntersection;
            TextureRegionParams topParams = regionParams.get(Side.TOP);
            touchResult.regionParams = topParams;
            // One local unit counts as one texel. Example: start5 = (-4, 6, -2), local hit (1.3,
            // 6, 0.7) and top params x 8, y 0 give row floor(2.7) + 0 = 2 and column floor(5.3) +
            // 8 = 13.
            touchResult.texRow = (int)Math.floor(topUntransform.z - start5.z) + topParams.y;
            touchResult.texColumn = (int)Math.floor(topUntransform.x - start5.x) + topParams.x;
        }

        if(isTouchOnlyLeft) {
            touchResult.touched = true;
            touchResult.side = Side.LEFT;
            touchResult.untransform = leftUntransform;
            touchResult.intersection = leftIntersection;
            TextureRegionParams topParams = regionParams.get(Side.LEFT);
            touchResult.regionParams = topParams;
            // Rows count down from the top edge, and columns run from the back edge (start5.z)
            // toward the front.
            touchResult.texRow = (int)Math.floor(start5.y - leftUntransform.y) + topParams.y;
            touchResult.texColumn = (int)Math.floor(leftUntransform.z - start5.z)  + topParams.x;
        }

        if(isTouchOnlyFront) {
            touchResult.touched = true;
            touchResult.side = Side.FRONT;
            touchResult.untransform = frontUntransform;
            touchResult.intersection = frontIntersection;
            TextureRegionParams topParams = regionParams.get(Side.FRONT);
            touchResult.regionParams = topParams;
            // Rows count down from the top edge, and columns run from the left edge.
            touchResult.texRow = (int)Math.floor(start1.y - frontUntransform.y) + topParams.y;
            touchResult.texColumn = (int)Math.floor(frontUntransform.x - start1.x) + topParams.x;
        }

        if(isTouchOnlyRight) {
            touchResult.touched = true;
            touchResult.side = Side.RIGHT;
            touchResult.untransform = rightUntransform;
            touchResult.intersection = rightIntersection;
            TextureRegionParams topParams = regionParams.get(Side.RIGHT);
            touchResult.regionParams = topParams;
            // Rows count down from the top edge, and columns run from the front edge toward the
            // back.
            touchResult.texRow = (int)Math.floor(start2.y - rightUntransform.y) + topParams.y;
            touchResult.texColumn = (int)Math.floor(start2.z - rightUntransform.z)  + topParams.x;
        }

        if(isTouchOnlyBack) {
            touchResult.touched = true;
            touchResult.side = Side.BACK;
            touchResult.untransform = backUntransform;
            touchResult.intersection = backIntersection;
            TextureRegionParams topParams = regionParams.get(Side.BACK);
            touchResult.regionParams = topParams;
            // Rows count down from the top edge, and columns run from the right edge toward the
            // left, so the region reads as seen from behind.
            touchResult.texRow = (int)Math.floor(start6.y- backUntransform.y) + topParams.y;
            touchResult.texColumn = (int)Math.floor(start6.x- backUntransform.x) + topParams.x;
        }

        if(isBottomIntersect) {
            touchResult.touched = true;
            touchResult.untransform = bottomUntransform;
            touchResult.intersection = bottomIntersection;
            touchResult.side = Side.BOTTOM;
            TextureRegionParams topParams = regionParams.get(Side.BOTTOM);
            touchResult.regionParams = topParams;
            // Rows run from the front edge toward the back, and columns from the left edge.
            touchResult.texRow = (int)Math.floor(start0.z - bottomUntransform.z) + topParams.y;
            touchResult.texColumn = (int)Math.floor(bottomUntransform.x - start0.x)  + topParams.x;
        }

        return touchResult;
    }



    /**
     * The codes double as material ids in setTexture.
     */
    public enum Side {
        TOP("top"),
        LEFT("left"),
        FRONT("front"),
        RIGHT("right"),
        BACK("back"),
        BOTTOM("bottom")
        ;

        private String code ;

        Side(String code){
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Any code matching none of the first five, including null, maps to BOTTOM.
         */
        public static Side fromCode(String code){
            if(TextUtils.equals(code, TOP.getCode()))
                return TOP;
            else
            if(TextUtils.equals(code, LEFT.getCode()))
                return LEFT;
            else
            if(TextUtils.equals(code, FRONT.getCode()))
                return FRONT;
            else
            if(TextUtils.equals(code, RIGHT.getCode()))
                return RIGHT;
            else
            if(TextUtils.equals(code, BACK.getCode()))
                return BACK;
            else
                return BOTTOM;
        }
    }
}
