/*
 * Builds and manages one textured, alpha-tested box for a model part, along with a red line
 * outline, and maps touch rays back to a side and texel of its texture. The constructor computes
 * eight corner points, stores the per-side region params and builds the outline model, then calls
 * setTexture, which builds the six-faced model from those params. onTouch reuses the same corners
 * for hit testing. Rotation and movement are applied to the instance and outline transforms
 * together. start saves or restores a transform snapshot around rotateAnim, and reset goes back to
 * the copies taken when the models were built.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import com.annimon.stream.Stream;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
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

import static com.jalvivo.minecraft.modsandmaps.editor.model.Box.Side.BACK;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Box.Side.BOTTOM;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Box.Side.FRONT;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Box.Side.LEFT;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Box.Side.RIGHT;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Box.Side.TOP;

public class BoxClothes {
    private ModelBuilder builder;
    private Map<Box.Side, TextureRegion> region;
    /**
     * Vertex attribute usage mask passed to builder.part for every face.
     */
    private int attr;
    private Model.Part part;
    private ModelInstance instance;
    /**
     * Copy of the face model taken in setTexture before the saved rotation is reapplied; reset and
     * rotateAnim both read it.
     */
    private ModelInstance instanceCopy;
    /**
     * Pivot that rotateAnim turns about, set once in the constructor.
     */
    private Vector3 alpha;
    /**
     * Snapshot of instance.transform taken by start(true) and restored by start(false).
     */
    private Matrix4 matrix4;

    private ModelInstance instanceOutline;
    /**
     * Copy of the outline taken right after it was built, used by reset.
     */
    private ModelInstance instanceOutlineCopy;

    /**
     * Corners in box-local coordinates, centred on (alphaX, alphaY, alphaZ). 0–3 lie on the front
     * face (z plus half depth) and 4–7 on the back. 0, 3, 4 and 7 are at the bottom y, 1, 2, 5 and
     * 6 at the top. 0, 1, 4 and 5 are at the low x.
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
     * Texture rectangle per side; setTexture turns these into regions and onTouch adds their x and
     * y to the texel offsets.
     */
    private Map<Box.Side, TextureRegionParams> regionParams;

    public BoxClothes() {
    }

    public BoxClothes(Model.Part part, float alphaX, float alphaY, float alphaZ, float width, float height, float depth, ModelBuilder builder, int attr, Texture texture
            , TextureRegionParams top, TextureRegionParams left, TextureRegionParams front, TextureRegionParams right, TextureRegionParams back, TextureRegionParams bottom
            , float offsetYTop, float offsetXTop, float offsetZTop, float offsetXBottom, float offsetZBottom, float offsetYBottom) {
        this.part = part;
        this.attr = attr;
        this.builder = builder;

        // The pivot sits height/2 - 2 above alphaY; for alphaY 0 and height 12 that gives y 4.
        alpha = new Vector3(alphaX, alphaY + height / 2- 0.5f * 4, alphaZ);
        float hw = width / 2;
        float hh = height / 2;
        float hd = depth / 2;
        Vector3 half = new Vector3(hw, hh, hd);
        // Example: width 8, height 12, depth 4 centred at the origin gives start0 = (-4, -6, 2)
        // and start7 = (4, -6, -2).
        start0 = new Vector3(-half.x + alphaX,-half.y + alphaY, half.z + alphaZ);
        start1 = new Vector3(-half.x + alphaX, half.y  + alphaY, half.z + alphaZ);
        start2 = new Vector3( half.x + alphaX, half.y + alphaY, half.z + alphaZ);
        start3 = new Vector3( half.x + alphaX, -half.y  + alphaY, half.z + alphaZ);
        start4 = new Vector3(-half.x + alphaX, -half.y  + alphaY, -half.z + alphaZ);
        start5 = new Vector3(-half.x + alphaX, half.y  + alphaY, -half.z + alphaZ);
        start6 = new Vector3( half.x + alphaX, half.y  + alphaY, -half.z + alphaZ);
        start7 = new Vector3( half.x + alphaX, -half.y + alphaY, -half.z + alphaZ);

        // Keyed by side so setTexture and onTouch can look up each face; every side needs a
        // non-null entry before setTexture reads its x.
        this.regionParams = new HashMap<>();
        regionParams.put(TOP, top);
        regionParams.put(LEFT, left);
        regionParams.put(FRONT, front);
        regionParams.put(RIGHT, right);
        regionParams.put(BACK, back);
        regionParams.put(BOTTOM, bottom);
        
        // The outline spans from corner start1 (low x, top y, front z) to start7 (high x, bottom
        // y, back z), each shifted by its offset; miny takes the top corner's y and maxy the
        // bottom corner's y.
        float minx = start1.x + offsetXTop;
        float maxx = start7.x + offsetXBottom;
        float minz = start1.z + offsetZTop;
        float maxz = start7.z + offsetZBottom;
        float miny = start1.y + offsetYTop;
        float maxy = start7.y + offsetYBottom;

        // Four corners lie on the z = minz plane and, below, the matching four on z = maxz. The
        // twelve lines draw the four edges of each rectangle plus the four edges joining them.
        Vector3 topL = new Vector3(minx, maxy, minz);
        Vector3 bottomL = new Vector3(minx, miny, minz);
        Vector3 topR = new Vector3(maxx, miny, minz);
        Vector3 bottomR = new Vector3(maxx, maxy, minz);

        Vector3 topFLC = new Vector3(minx, maxy, maxz);
        Vector3 bottomFLC = new Vector3(minx, miny, maxz);
        Vector3 topFRC = new Vector3(maxx, miny, maxz);
        Vector3 bottomFRC = new Vector3(maxx, maxy, maxz);

        // The builder is shared with setTexture, so this begin/end pair has to close before
        // setTexture opens its own.
        builder.begin();
        MeshPartBuilder partBuilder0 = builder.part("outline", GL20.GL_LINES, VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked, new Material());
        partBuilder0.setColor(Color.RED);
        partBuilder0.line(topL, bottomL);
        partBuilder0.line(bottomL, topR);
        partBuilder0.line(topR, bottomR);
        partBuilder0.line(bottomR, topL);
        partBuilder0.line(topFLC, bottomFLC);
        partBuilder0.line(bottomFLC, topFRC);
        partBuilder0.line(topFRC, bottomFRC);
        partBuilder0.line(bottomFRC, topFLC);
        partBuilder0.line(topL, topFLC);
        partBuilder0.line(bottomL, bottomFLC);
        partBuilder0.line(topR, topFRC);
        partBuilder0.line(bottomR, bottomFRC);
        com.badlogic.gdx.graphics.g3d.Model modelOutline = builder.end();
        instanceOutline = new ModelInstance(modelOutline);
        instanceOutlineCopy = instanceOutline.copy();

        // Builds the face model last, after regionParams is filled, because setTexture reads every
        // side's params.
        setTexture(texture);
    }

    /**
     * Draws the faces every call and the outline only when the box is the chosen one; each is
     * drawn with its own transform.
     */
    public void onDraw(ModelBatch batch, boolean isChosen){
        batch.render(this.instance);
        if (isChosen) batch.render(this.instanceOutline);
    }

    /**
     * Only replaces the stored params. The visible faces keep their old regions until setTexture
     * runs again, while onTouch uses the new params at once for texel coordinates.
     */
    public void setRegionParams(TextureRegionParams top, TextureRegionParams left, TextureRegionParams front, TextureRegionParams right, TextureRegionParams back, TextureRegionParams bottom) {
        regionParams.remove(TOP); regionParams.put(TOP, top);
        regionParams.remove(LEFT); regionParams.put(LEFT, left);
        regionParams.remove(FRONT); regionParams.put(FRONT, front);
        regionParams.remove(RIGHT); regionParams.put(RIGHT, right);
        regionParams.remove(BACK); regionParams.put(BACK, back);
        regionParams.remove(BOTTOM); regionParams.put(BOTTOM, bottom);
    }

    /**
     * Rebuilds the six-face model from regionParams and the given texture, replacing both instance
     * and instanceCopy.
     */
    public void setTexture(Texture texture) {
        // keep the current rotation across the rebuild
        Quaternion tmpQuat = new Quaternion();
        // Only rotation is carried over, so translation from move is lost. On the first call
        // instance is null and the quaternion stays identity.
        if(instance != null) instance.transform.getRotation(tmpQuat);

        TextureRegionParams top = regionParams.get(TOP);
        TextureRegionParams left = regionParams.get(LEFT);
        TextureRegionParams front = regionParams.get(FRONT);
        TextureRegionParams right = regionParams.get(RIGHT);
        TextureRegionParams back = regionParams.get(BACK);
        TextureRegionParams bottom = regionParams.get(BOTTOM);

        // Each params object is a pixel rectangle in the texture: x and y give the origin, width
        // and height the size.
        TextureRegion regionA = new TextureRegion(texture, top.x, top.y, top.width, top.height);//set texture region
        TextureRegion regionB = new TextureRegion(texture, left.x, left.y, left.width, left.height);
        TextureRegion regionC = new TextureRegion(texture,front.x, front.y, front.width, front.height);
        TextureRegion regionD = new TextureRegion(texture, right.x, right.y, right.width, right.height);
        TextureRegion regionE = new TextureRegion(texture, back.x, back.y, back.width, back.height);
        TextureRegion regionF = new TextureRegion(texture, bottom.x, bottom.y, bottom.width, bottom.height);

        // A new map is made on each call; dispose walks it to reach the texture.
        this.region = new HashMap<>();
        this.region.put(TOP, regionA);
        this.region.put(LEFT, regionB);
        this.region.put(FRONT, regionC);
        this.region.put(RIGHT, regionD);
        this.region.put(BACK, regionE);
        this.region.put(BOTTOM, regionF);

        builder.begin();

        // Material ids come from the side codes, and each face gets its own part named after its
        // side.
        Material matA = new Material(TOP.getCode(), TextureAttribute.createDiffuse(regionA));
        Material matB = new Material(LEFT.getCode(), TextureAttribute.createDiffuse(regionB));
        Material matD = new Material(RIGHT.getCode(), TextureAttribute.createDiffuse(regionD));
        Material matE = new Material(BACK.getCode(), TextureAttribute.createDiffuse(regionE));
        Material matF = new Material(BOTTOM.getCode(), TextureAttribute.createDiffuse(regionF));
        Material matC = new Material(FRONT.getCode(), TextureAttribute.createDiffuse(regionC));

        // The order of the four corners in each rect decides the face's winding and where the
        // region's corners land on it.
        MeshPartBuilder partBuilder1 = builder.part(TOP.toString(), GL20.GL_TRIANGLES, attr, matA);
        partBuilder1.rect(start1.cpy(), start2.cpy(), start6.cpy(), start5.cpy(), new Vector3(0, 0, -1));
        MeshPartBuilder partBuilder2 = builder.part(FRONT.toString(), GL20.GL_TRIANGLES, attr, matC);
        partBuilder2.rect(start0.cpy(), start3.cpy(), start2.cpy(), start1.cpy(), new Vector3(0, 0, -1));
        MeshPartBuilder partBuilder3 = builder.part(LEFT.toString(), GL20.GL_TRIANGLES, attr, matB);
        partBuilder3.rect(start4.cpy(), start0.cpy(), start1.cpy(), start5.cpy(), new Vector3(0, 0,-1));
        MeshPartBuilder partBuilder4 = builder.part(RIGHT.toString(), GL20.GL_TRIANGLES, attr, matD);
        partBuilder4.rect(start3.cpy(), start7.cpy(), start6.cpy(), start2.cpy(), new Vector3(0, 0, -1));
        MeshPartBuilder partBuilder5 = builder.part(BACK.toString(), GL20.GL_TRIANGLES, attr, matE);
        partBuilder5.rect(start7.cpy(), start4.cpy(), start5.cpy(), start6.cpy(), new Vector3(0, 0, 1));
        MeshPartBuilder partBuilder6 = builder.part(BOTTOM.toString(), GL20.GL_TRIANGLES, attr, matF);
        partBuilder6.rect(start4.cpy(), start7.cpy(), start3.cpy(), start0.cpy(), new Vector3(0, 0, -1));

        com.badlogic.gdx.graphics.g3d.Model model = builder.end();
        ModelInstance alphaInstance = new ModelInstance(model);

        // The alpha test at 0.5 drops texels whose alpha is below that value, leaving holes in the
        // faces; blending mixes the remaining texels by their alpha.
        FloatAttribute alphaa = new FloatAttribute(FloatAttribute.AlphaTest, 0.5f);

        BlendingAttribute blending = new BlendingAttribute(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA,1f);
        // Set on every material so all six faces render the same way.
        for (int i = 0; i < alphaInstance.materials.size; i++){
            alphaInstance.materials.get(i).set(blending);
            alphaInstance.materials.get(i).set(alphaa);
        }

        // Copied before the saved rotation is applied, so instanceCopy, and thus reset, stays
        // unrotated.
        instanceCopy = alphaInstance.copy();

        alphaInstance.transform.rotate(tmpQuat);
        // The old model is released only after the new one exists.
        if (instance != null) instance.model.dispose();
        instance = alphaInstance;
    }

    /**
     * x, y, z is an axis in world space. unrotate turns it into the instance's local frame, so
     * rotate, which works in local space, turns the box about the world axis. The outline is
     * turned about the same local axis.
     */
    public void rotate(float x, float y, float z, float degrees){
        Vector3 axis = new Vector3(x, y, z);
        axis.unrotate(instance.transform); // axis into the model's local space
        instance.transform.rotate(axis, degrees);
        instanceOutline.transform.rotate(axis, degrees);
    }

    /**
     * Turns this box and its outline by the rotation that the given box carries.
     */
    public void rotateLike(BoxClothes box){
        // The other box's rotation is post-multiplied onto this one's, so it adds to any rotation
        // already present rather than replacing it.
        Quaternion rotation = box.instance.transform.getRotation(new Quaternion());
        instance.transform.rotate(rotation);
        instanceOutline.transform.rotate(rotation);
    }

    /**
     * Hit-tests a ray against the six faces and reports which side it struck and which texel lies
     * under the hit.
     */
    public BoxTouchResult onTouch(Ray ray) {
        // mul applies the whole transform, rotation and translation alike.
        Vector3 rotatedStart0 = start0.cpy().mul(instance.transform);
        Vector3 rotatedStart1 = start1.cpy().mul(instance.transform);
        Vector3 rotatedStart2 = start2.cpy().mul(instance.transform);
        Vector3 rotatedStart3 = start3.cpy().mul(instance.transform);
        Vector3 rotatedStart4 = start4.cpy().mul(instance.transform);
        Vector3 rotatedStart5 = start5.cpy().mul(instance.transform);
        Vector3 rotatedStart6 = start6.cpy().mul(instance.transform);
        Vector3 rotatedStart7 = start7.cpy().mul(instance.transform);

        Vector3 intersectionA = new Vector3();
        Vector3 intersectionB = new Vector3();
        Vector3 intersectionC = new Vector3();
        Vector3 intersectionD = new Vector3();
        Vector3 intersectionE = new Vector3();
        Vector3 intersectionF = new Vector3();

        // Each plane is built from three transformed corners of its face, so the planes follow the
        // box's current rotation and position.
        Plane planeA = new Plane(rotatedStart1, rotatedStart5, rotatedStart6);//A - top
        Plane planeB = new Plane(rotatedStart4, rotatedStart5, rotatedStart1);//B - left
        Plane planeC = new Plane(rotatedStart0, rotatedStart1, rotatedStart2);//C - front
        Plane planeD = new Plane(rotatedStart3, rotatedStart2, rotatedStart6);//D - right
        Plane planeE = new Plane(rotatedStart7, rotatedStart6, rotatedStart5);//E - back
        Plane planeF = new Plane(rotatedStart0, rotatedStart4, rotatedStart7);//F - bottom

        // A false result means no usable hit on that plane; its intersection vector then stays
        // zero and the checks below ignore it.
        boolean isA = Intersector.intersectRayPlane(ray, planeA, intersectionA);
        boolean isB = Intersector.intersectRayPlane(ray, planeB, intersectionB);
        boolean isC = Intersector.intersectRayPlane(ray, planeC, intersectionC);
        boolean isD = Intersector.intersectRayPlane(ray, planeD, intersectionD);
        boolean isE = Intersector.intersectRayPlane(ray, planeE, intersectionE);
        boolean isF = Intersector.intersectRayPlane(ray, planeF, intersectionF);

        // Hit points go back into box-local space with the inverse transform.
        Matrix4 inverse = instance.transform.cpy().inv();
        Vector3 untransformVectorA = intersectionA.cpy().mul(inverse);
        Vector3 untransformVectorB = intersectionB.cpy().mul(inverse);
        Vector3 untransformVectorC = intersectionC.cpy().mul(inverse);
        Vector3 untransformVectorD = intersectionD.cpy().mul(inverse);
        Vector3 untransformVectorE = intersectionE.cpy().mul(inverse);
        Vector3 untransformVectorF = intersectionF.cpy().mul(inverse);

        // A hit counts only if its local point lies strictly inside the face's rectangle on the
        // two axes the face spans; points exactly on an edge are rejected.
        boolean resultA = isA
                && untransformVectorA.x > start1.x
                && untransformVectorA.x < start2.x
                && untransformVectorA.z < start1.z
                && untransformVectorA.z > start5.z;

        boolean resultB = isB
                && untransformVectorB.z > start4.z
                && untransformVectorB.z < start0.z
                && untransformVectorB.y > start0.y
                && untransformVectorB.y < start1.y;

        boolean resultC = isC
                && untransformVectorC.x > start0.x
                && untransformVectorC.x < start3.x
                && untransformVectorC.y > start0.y
                && untransformVectorC.y < start1.y;

        boolean resultD = isD
                && untransformVectorD.z > start7.z
                && untransformVectorD.z < start3.z
                && untransformVectorD.y > start3.y
                && untransformVectorD.y < start2.y;

        boolean resultE = isE
                && untransformVectorE.x > start4.x
                && untransformVectorE.x < start7.x
                && untransformVectorE.y > start4.y
                && untransformVectorE.y < start5.y;

        boolean resultF = isF
                && untransformVectorF.x > start0.x
                && untransformVectorF.x < start3.x
                && untransformVectorF.z < start0.z
                && untransformVectorF.z > start4.z;

        // Running maximum of world z among accepted hits; it starts at -1e6, so any in-bounds hit
        // with z above that sets it.
        float max = -1e6f;

        //comparing  between sides to get max Z
        boolean booleanA = resultA && intersectionA.z > max;
        if (booleanA) max = intersectionA.z;
        boolean booleanB = resultB && intersectionB.z > max;
        if (booleanB) max = intersectionB.z;
        boolean booleanC = resultC && intersectionC.z > max;
        if (booleanC) max = intersectionC.z;
        boolean booleanD = resultD && intersectionD.z > max;
        if (booleanD) max = intersectionD.z;
        boolean booleanE = resultE && intersectionE.z > max;
        if (booleanE) max = intersectionE.z;
        boolean booleanF = resultF && intersectionF.z > max;

        //comparing between sides by "touched"
        boolean aa = booleanA && !booleanB && !booleanC && !booleanD && !booleanE && !booleanF;
        boolean bb = booleanB && !booleanC && !booleanD && !booleanE && !booleanF;
        boolean cc = booleanC && !booleanD && !booleanE && !booleanF;
        boolean dd = booleanD && !booleanE && !booleanF;
        boolean ee = booleanE && !booleanF;

        // With no accepted side, touched stays false and side, texel and vectors keep their
        // defaults.
        BoxTouchResult result = new BoxTouchResult(this.part);
        if (aa) {
            result.touched = true;
            result.side = TOP;
            result.untransform = untransformVectorA;
            result.intersection = intersectionA;
            TextureRegionParams dataA = regionParams.get(TOP);
            result.regionParams = dataA;
            // Texel = whole units from the face's corner plus the region origin, so one world unit
            // maps to one texture pixel. Example: region x 8, y 0 and a hit 2.7 along x and 3.2
            // along z from start5 give column 10, row 3.
            result.texRow = (int) Math.floor(untransformVectorA.z - start5.z) + dataA.y;
            result.texColumn = (int) Math.floor(untransformVectorA.x - start5.x) + dataA.x;
        }
        if (bb) {
            result.touched = true;
            result.side = LEFT;
            result.untransform = untransformVectorB;
            result.intersection = intersectionB;
            TextureRegionParams dataB = regionParams.get(LEFT);
            result.regionParams = dataB;
            // Rows count down from the top edge at start5.y, so the row number grows as the hit
            // moves down the side.
            result.texRow = (int) Math.floor(start5.y - untransformVectorB.y) + dataB.y;
            result.texColumn = (int) Math.floor(untransformVectorB.z - start5.z) + dataB.x;
        }
        if (cc) {
            result.touched = true;
            result.side = FRONT;
            result.untransform = untransformVectorC;
            result.intersection = intersectionC;
            TextureRegionParams dataC = regionParams.get(FRONT);
            result.regionParams = dataC;
            result.texRow = (int) Math.floor(start1.y - untransformVectorC.y) + dataC.y;
            result.texColumn = (int) Math.floor(untransformVectorC.x - start1.x) + dataC.x;
        }
        if (dd) {
            result.touched = true;
            result.side = RIGHT;
            result.untransform = untransformVectorD;
            result.intersection = intersectionD;
            TextureRegionParams dataD = regionParams.get(RIGHT);
            result.regionParams = dataD;
            result.texRow = (int) Math.floor(start2.y - untransformVectorD.y) + dataD.y;
            // On this face the column counts from start2.z toward lower z, the reverse of the left
            // face.
            result.texColumn = (int) Math.floor(start2.z - untransformVectorD.z) + dataD.x;
        }
        if (ee) {
            result.touched = true;
            result.side = BACK;
            result.untransform = untransformVectorE;
            result.intersection = intersectionE;
            TextureRegionParams dataE = regionParams.get(BACK);
            result.regionParams = dataE;
            result.texRow = (int) Math.floor(start6.y - untransformVectorE.y) + dataE.y;
            // Row counts down from the top edge at start6.y; the column counts from start6.x
            // toward lower x.
            result.texColumn = (int) Math.floor(start6.x - untransformVectorE.x) + dataE.x;
        }
        // If booleanF holds, aa–ee are all false, so only this block fills the result.
        if (booleanF) {
            result.touched = true;
            result.untransform = untransformVectorF;
            result.intersection = intersectionF;
            result.side = BOTTOM;
            TextureRegionParams dataF = regionParams.get(BOTTOM);
            result.regionParams = dataF;
            // Rows count from the front edge start0.z toward the back.
            result.texRow = (int) Math.floor(start0.z - untransformVectorF.z) + dataF.y;
            result.texColumn = (int) Math.floor(untransformVectorF.x - start0.x) + dataF.x;
        }
        return result;
    }

    public Model.Part getPart() {
        return part;
    }

    /**
     * true stores a copy of the current transform. false needs an earlier true call; it puts that
     * transform back on both instances and clears node 0's global transform, dropping everything
     * rotateAnim built up.
     */
    public void start(boolean isStop) {
        if (isStop) matrix4 = instance.transform.cpy();
        else {
            this.instance.transform.set(matrix4.cpy());
            this.instance.nodes.get(0).globalTransform.set(new Matrix4());
            this.instanceOutline.transform.set(matrix4.cpy());
            this.instanceOutline.nodes.get(0).globalTransform.set(new Matrix4());
        }
    }

    public void reset() {
        // Restores the copies made at build time, dropping rotations and moves made since; the
        // copies themselves stay untouched, so reset can be repeated.
        this.instanceOutline = instanceOutlineCopy.copy();
        this.instance = instanceCopy.copy();
    }

    public void dispose() {
        // Releases the texture behind each region, then the face and outline models.
        Stream.of(region).forEach(entry -> entry.getValue().getTexture().dispose());
        instance.model.dispose();
        instanceOutline.model.dispose();
    }

    /**
     * Each call adds to node 0's global transform, so repeated calls accumulate until start(false)
     * clears it. The rotation is about alpha: translate there, rotate, translate back, then
     * multiply by instanceCopy's transform.
     */
    public void rotateAnim(float x, float y, float z, float degrees) {
        Vector3 axis = new Vector3(x, y, z);
        this.instance.nodes.get(0).globalTransform.translate(alpha.x, alpha.y, alpha.z);
        this.instanceOutline.nodes.get(0).globalTransform.translate(alpha.x, alpha.y, alpha.z);
        this.instance.nodes.get(0).globalTransform.rotate(axis, degrees);
        this.instanceOutline.nodes.get(0).globalTransform.rotate(axis, degrees);
        this.instance.nodes.get(0).globalTransform.translate(-alpha.x, -alpha.y, -alpha.z);
        this.instanceOutline.nodes.get(0).globalTransform.translate(-alpha.x, -alpha.y, -alpha.z);
        this.instance.nodes.get(0).globalTransform.mul(this.instanceCopy.transform);
        this.instanceOutline.nodes.get(0).globalTransform.mul(this.instanceCopy.transform);
    }

    /**
     * Translates both in the xy plane of each one's local frame, since Matrix4.translate
     * post-multiplies; z is left unchanged.
     */
    public void move(float x, float y){
        Vector3 axis = new Vector3(x, y, 0);
        instance.transform.translate(axis);
        instanceOutline.transform.translate(axis);
    }
}
