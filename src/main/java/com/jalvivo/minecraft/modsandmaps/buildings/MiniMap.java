/*
 * Draws a square minimap of a building's footprint, the user's position and the shaded 16-block
 * chunks inside that footprint. Callers set the footprint size, the user position, and the
 * building position and rotation. calkMap then finds a square world area holding both, reports its
 * side to OnCalkMap and has the shared DarkZone refresh its chunks. DarkZone loads flags for newly
 * covered chunks through LeveldbLib on a background thread, reports through darkZones and triggers
 * a redraw. onDraw scales all of this to the view. DarkZone is a static field, so its chunk cache
 * and loader thread are shared by every MiniMap instance.
 */
package com.jalvivo.minecraft.modsandmaps.buildings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.buildings.leveldb.LeveldbLib;

import java.util.ArrayList;
import java.util.List;

public class MiniMap extends View {

    /**
     * One chunk cache and loader thread serve every MiniMap, and they outlive any single view.
     */
    private static final DarkZone darkZone = new DarkZone();
    private final int MAX_COORDINATE = 29999000;
    private Paint paintBuild;
    private Paint paintBuildStroke;
    private Paint paintUser;
    private Paint frame;
    private Paint line;
    private Paint paintDarkZone1;
    private Paint paintDarkZone2;
    private Bitmap bitmapUser;
    /**
     * Positions in blocks inside the sizeAll square: [0],[1] are the user's x and z, and [2],[3]
     * are the building origin's x and z. The layout branch of calkMap writes them and onDraw reads
     * them.
     */
    private float[] localCoordinate;
    private int xUser;
    private int zUser;
    private int xBuild;
    private int zBuild;
    private int rotation;
    /**
     * True only for exactly 90 or -90. In that case the footprint's width lies along z and its
     * height along x; 180 or 270 keep the unswapped axes.
     */
    private boolean rotation90;
    private Rect rectBuild = new Rect();
    private Rect rectDarkZone = new Rect();
    private int widthBuild;
    private int heightBuild;
    /**
     * Side of the square world area shown, in blocks. onDraw divides the view size by it to get
     * pixels per block.
     */
    private int sizeAll;
    private OnCalkMap calkMap;
    /**
     * Stays true until the first onDraw. While it is true, calkMap skips the layout and only
     * refreshes the dark zone with zero offsets.
     */
    private boolean firstStartCalkMap = true;
    /**
     * Set while a worker thread in coordinateForUserFind waits for the chunk loader. Another call
     * made meanwhile returns without calling back.
     */
    public volatile boolean loadCoordinateForUserFind = false;
    /**
     * Kept by calkMap so the first onDraw can repeat the call. calkMap dereferences it, so one
     * must have been passed in before the view first draws.
     */
    GetActivity getActivity = null;

    public MiniMap(Context context) {
        super(context);
        localCoordinate = new float[4];
        init();
    }

    public MiniMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        localCoordinate = new float[4];
        init();
    }

    public MiniMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        localCoordinate = new float[4];
        init();
    }

    public MiniMap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        localCoordinate = new float[4];
        init();
    }

    /**
     * The frame is 3dp and the grid is 1dp. The building is filled in the green at alpha 85 with
     * an opaque outline. The two grey fills alternate between dark chunks.
     */
    private void init() {
        int co = getResources().getColor(R.color.rs_main_green);
        int coDark = getResources().getColor(R.color.rs_main_dark_grey);
        int coLight = getResources().getColor(R.color.rs_main_light_grey);
        frame = new Paint();
        frame.setColor(coDark);
        frame.setStrokeWidth(convert2px(3));

        line = new Paint();
        line.setColor(co);
        line.setStrokeWidth(convert2px(1));

        paintBuild = new Paint();
        paintBuild.setColor(Color.argb(85, Color.red(co), Color.green(co), Color.blue(co)));
        paintBuild.setStyle(Paint.Style.FILL);

        paintBuildStroke = new Paint();
        paintBuildStroke.setColor(Color.rgb(Color.red(co), Color.green(co), Color.blue(co)));
        paintBuildStroke.setStyle(Paint.Style.STROKE);

        paintUser = new Paint();

        bitmapUser = BitmapFactory.decodeResource(getResources(), R.drawable.buildings_position_map);

        paintDarkZone1 = new Paint();
        paintDarkZone1.setColor(Color.rgb(Color.red(coDark), Color.green(coDark), Color.blue(coDark)));
        paintDarkZone1.setStyle(Paint.Style.FILL);
        paintDarkZone2 = new Paint();
        paintDarkZone2.setColor(Color.rgb(Color.red(coLight), Color.green(coLight), Color.blue(coLight)));
        paintDarkZone2.setStyle(Paint.Style.FILL);

    }

    /**
     * Footprint along x and z when unrotated. The values are only stored and take effect at the
     * next calkMap.
     */
    public void setBuildSize(int weight, int heigh) {
        this.widthBuild = weight;
        this.heightBuild = heigh;
    }


    public void setUser(int x, int z) {
        this.xUser = x;
        this.zUser = z;
    }

    /**
     * Recalculates right away without clearing the chunk cache or forcing the coordinate string.
     */
    public void setRotationMM(GetActivity getActivity, int rotationMM) {
        this.rotation = rotationMM;
        calkMap(getActivity, false, false);
    }


    /***
     * Функция для установки точки в миникарте
     * @param x
     * @param z
     */
    public void setBuild(GetActivity getActivity, int x, int z) throws Exception {
        // For example, x = 30000000 throws and leaves the position unchanged.
        if (Math.abs(x) > MAX_COORDINATE || Math.abs(z) > MAX_COORDINATE) {
            throw new Exception("going beyond");
        }
        this.xBuild = x;
        this.zBuild = z;
        calkMap(getActivity, false, true);
    }

    /**
     * Unlike setBuild, this does no range check and no recalculation.
     */
    public void setBuildAndRotation(int x, int z, int rotation) {
        this.xBuild = x;
        this.zBuild = z;
        this.rotation = rotation;
    }

    public void setOnCalkMap(OnCalkMap calkMap) {
        this.calkMap = calkMap;
    }

    /***
     * Функиция для расчета размера миникарты
     */
    public void calkMap(GetActivity getActivity, boolean updateDarkZone, boolean force) {
        // updateDarkZone empties the chunk cache before reloading. force is passed through so that
        // darkZones receives the dark chunk coordinate string; without it the string is empty.
        this.getActivity = getActivity;
        rotation90 = rotation == 90 || rotation == -90;
        // Before the first draw the layout is skipped and chunks get offset 0,0. onDraw clears the
        // flag and calls again, and existing chunks then get the real offsets via
        // setMiniMapCoordinate.
        if (this.firstStartCalkMap) {
            final MiniMap miniMap = this;
            darkZone.update(getActivity.getActivity(), calkMap, updateDarkZone, force, xBuild, zBuild, rotation90, widthBuild, heightBuild, 0, 0, () -> miniMap.postInvalidate());
        } else {
            // The bounding box runs from the smaller of the user and building origin to the larger
            // of the user and the building's far corner, with the footprint swapped when rotated.
            int minx = Math.min(this.xUser, this.xBuild);
            int minz = Math.min(this.zUser, this.zBuild);
            int maxx;
            int maxz;
            if (rotation90) {
                maxx = this.xUser >= this.xBuild + heightBuild ? this.xUser : this.xBuild + heightBuild;
                maxz = this.zUser >= this.zBuild + widthBuild ? this.zUser : this.zBuild + widthBuild;
            } else {
                maxx = this.xUser >= this.xBuild + widthBuild ? this.xUser : this.xBuild + widthBuild;
                maxz = this.zUser >= this.zBuild + heightBuild ? this.zUser : this.zBuild + heightBuild;
            }
            // Enlarges the span by (icon height + view height) / view height so the icon, which is
            // drawn above its point, fits. For example, a 48px icon in a 480px view gives 1.1, so
            // a 100-block span yields sizeAll 110.
            float offs = ((float) bitmapUser.getHeight() + getHeight()) / (float) getHeight();
            sizeAll = (int) (Math.max((maxx - minx), (maxz - minz)) * offs);
            if (calkMap != null) calkMap.calkMap(sizeAll);
            // Half of the added margin, here (110 - 100) / 2 = 5, so the box sits centered.
            int otstup = (sizeAll - Math.max((maxx - minx), (maxz - minz))) / 2;
            int dx = 0, dz = 0;
            // Centers the shorter axis. With an x span of 40 and a z span of 100, dx = 30.
            if ((maxx - minx) < (maxz - minz)) {
                dx = ((maxz - minz) - (maxx - minx)) / 2;
            } else if ((maxz - minz) < (maxx - minx)) {
                dz = ((maxx - minx) - (maxz - minz)) / 2;
            }
            // World-to-local mapping: subtract the minimum, then add the margin and the centering.
            // A user at minx lands at 5 + 30 = 35.
            localCoordinate[0] = otstup + dx + xUser - minx;
            localCoordinate[1] = otstup + dz + zUser - minz;
            localCoordinate[2] = otstup + dx + xBuild - minx;
            localCoordinate[3] = otstup + dz + zBuild - minz;
            final MiniMap miniMap = this;
            // Passes the same world-to-local shift, so chunk squares line up with the building.
            darkZone.update(getActivity.getActivity(), calkMap, updateDarkZone, force, xBuild, zBuild, rotation90, widthBuild, heightBuild, otstup + dx - minx, otstup + dz - minz, () -> miniMap.postInvalidate());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag is cleared before the call so that calkMap takes the layout branch.
        if (firstStartCalkMap) {
            firstStartCalkMap = false;
            calkMap(getActivity, false, false);
        }
        // Pixels per block: the shorter canvas side minus two frame strokes, over sizeAll. For
        // example, (480 - 2*6) / 110 ≈ 4.25.
        float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) - frame.getStrokeWidth() * 2) / sizeAll;
        darkZone.onDraw(canvas, rectDarkZone, paintDarkZone1, paintDarkZone2, scale, frame.getStrokeWidth(), xBuild, zBuild, rotation90, widthBuild, heightBuild);
        // The four frame edges.
        canvas.drawLine(0, 0, canvas.getWidth(), 0, frame);
        canvas.drawLine(0, canvas.getHeight(), canvas.getWidth(), canvas.getHeight(), frame);
        canvas.drawLine(0, 0, 0, canvas.getHeight(), frame);
        canvas.drawLine(canvas.getWidth(), 0, canvas.getWidth(), canvas.getHeight(), frame);
        // One grid line per block, drawn only when a block spans more than the line stroke plus
        // 10px. A 3px line needs a scale above 13, so large areas get no dense grid.
        if (scale > line.getStrokeWidth() + 10) {
            for (int i = 0; i <= sizeAll; i++) {
                canvas.drawLine(frame.getStrokeWidth() + (float) i * scale, 0, frame.getStrokeWidth() + (float) i * scale, canvas.getHeight(), line);
                canvas.drawLine(0, frame.getStrokeWidth() + (float) i * scale, canvas.getWidth(), frame.getStrokeWidth() + (float) i * scale, line);
            }
        }
        int x = (int) (frame.getStrokeWidth() + localCoordinate[2] * scale);
        // Flips z so that larger z is higher on screen. It subtracts from the width, which equals
        // the height because onMeasure makes the view square.
        int y = (canvas.getWidth() - (int) (frame.getStrokeWidth() + localCoordinate[3] * scale));
        // The bottom is y minus the height, so the rectangle grows upward from the origin. Width
        // and height swap when rotated.
        rectBuild.set(x, y, x + (int) ((rotation90 ? heightBuild : widthBuild) * scale), y - (int) ((rotation90 ? widthBuild : heightBuild) * scale));
        canvas.drawRect(rectBuild, paintBuild);
        canvas.drawRect(rectBuild, paintBuildStroke);
        // Centers the icon horizontally on the user point, with the icon's bottom edge at the
        // point.
        x = (int) (frame.getStrokeWidth() + localCoordinate[0] * scale) - bitmapUser.getWidth() / 2;
        y = canvas.getWidth() - (int) (frame.getStrokeWidth() + localCoordinate[1] * scale) - bitmapUser.getHeight();
        canvas.drawBitmap(bitmapUser, x, y, paintUser);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always square, using the smaller of the two spec sizes whatever the spec modes.
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        final int size = Math.min(height, width);
        setMeasuredDimension(size, size);
    }

    /**
     * Переводит размер из dp в пиксели
     *
     * @param size размер в dp
     * @return размер в пикселях
     */
    private int convert2px(int size) {
        // The int cast truncates: 3dp at density 2.625 gives 7.875, so 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, this.getResources().getDisplayMetrics());
    }

    public int getXBuild() {
        return xBuild;
    }

    public int getZBuild() {
        return zBuild;
    }

    /**
     * The cast to short wraps any value outside the short range.
     */
    public short getRotationBuild() {
        return (short) rotation;
    }


    public int getRotationBuildInt() {
        return rotation;
    }

    public int getSizeAll() {
        return sizeAll;
    }

    /**
     * calkMap receives sizeAll on each layout pass. darkZones receives the force flag, whether a
     * dark chunk was found and the coordinate string.
     */
    public interface OnCalkMap {
        void calkMap(int newSizeAllField);

        /**
         * This may run on the chunk loader thread rather than the UI thread.
         */
        void darkZones(boolean find, boolean found, String coord);
    }

    /**
     * Receives the coordinate string and the number of cached chunks. It runs on a worker thread
     * when a load was in progress.
     */
    public interface OnFinishLoad {
        void finish(String coord, int size);
    }

    /**
     * Метод для загрузки координаты
     */
    public void coordinateForUserFind(OnFinishLoad load, int x, int z) {
        if (loadCoordinateForUserFind) {
            return;
        }
        // If a load is running, a new thread waits for it with join so the result includes the
        // loaded chunks. Otherwise the callback runs at once on the caller's thread.
        if (darkZone.loadInfoLib != null) {
            new Thread(() -> {
                loadCoordinateForUserFind = true;
                try {
                    darkZone.loadInfoLib.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadCoordinateForUserFind = false;
                // Passing true builds the string regardless of the force value given to update.
                load.finish(darkZone.coordinateForUserFind(true, x, z, rotation90, widthBuild, heightBuild), darkZone.darkChunkList.size());
            }).start();
        } else {
            load.finish(darkZone.coordinateForUserFind(true, x, z, rotation90, widthBuild, heightBuild), darkZone.darkChunkList.size());
        }

    }

    public interface GetActivity {
        Activity getActivity();
    }

    /**
     * Cache of the 16-block chunks covered by the footprint, each carrying the flags read from
     * LeveldbLib.dz.
     */
    private static class DarkZone {

        List<DarkChunk> darkChunkList = new ArrayList<>();
        boolean isUpdate = false;
        /**
         * Non-null while a load thread runs, and update returns early during that time.
         */
        private Thread loadInfoLib = null;

        interface StartInvalidate {
            void invalidate();
        }

        public void update(Activity activity, OnCalkMap calkMap, boolean updateDarkZone, boolean force, int xBuild, int zBuild, boolean rotation90, int widthBuild, int heightBuild, int dx, int dz, StartInvalidate startInvalidate) {
            // Clearing happens before the busy check, so it applies even while a load is running.
            if (updateDarkZone) {
                darkChunkList.clear();
            }
            if (loadInfoLib != null) {
                return;
            }
            List<DarkChunk> darkChunkAddInThisList = new ArrayList<>();
            // Covers the chunks from the origin to the far corner, inclusive. For x = 0 with width
            // 16, that is chunks 0..1, because the far corner 16 falls in chunk 1.
            for (
                    int x = calkCoordinate2ChunkCoordinate(xBuild),
                    maxX = calkCoordinate2ChunkCoordinate(xBuild + (rotation90 ? heightBuild : widthBuild));
                    x <= maxX;
                    x++) {
                for (
                        int z = calkCoordinate2ChunkCoordinate(zBuild),
                        maxZ = calkCoordinate2ChunkCoordinate(zBuild + (rotation90 ? widthBuild : heightBuild));
                        z <= maxZ;
                        z++) {
                    DarkChunk temp = null;
                    // Linear search. A chunk that is already cached only gets new minimap offsets
                    // and is not reloaded.
                    for (DarkChunk existCegv :
                            this.darkChunkList) {
                        if (existCegv.xChunk == x && existCegv.zChunk == z) {
                            temp = existCegv;
                            break;
                        }
                    }
                    if (temp != null) {
                        temp.setMiniMapCoordinate(dx, dz);
                    } else {
                        DarkChunk darkChunk = new DarkChunk(x, z, dx, dz);
                        darkChunkAddInThisList.add(darkChunk);
                        this.darkChunkList.add(darkChunk);
                    }
                }
            }
            if (darkChunkAddInThisList.size() != 0) {

                loadInfoLib = new Thread(() -> {
                    // Packs each chunk as a z,x pair, z first.
                    int zx[] = new int[darkChunkAddInThisList.size() * 2];
                    for (int i = 0; i < darkChunkAddInThisList.size(); i++) {

                        zx[i * 2] = darkChunkAddInThisList.get(i).zChunk;
                        zx[i * 2 + 1] = darkChunkAddInThisList.get(i).xChunk;
                    }

                    int chunkinfo[] = LeveldbLib.dz(zx, darkChunkAddInThisList.size());
                    // The result is used only when its length is the chunk count plus 2 and its
                    // first two entries are 0. Otherwise no flags are set, no callback or redraw
                    // happens, and the new chunks are taken out of the list so a later update
                    // loads them again.
                    if (chunkinfo != null && chunkinfo.length == darkChunkAddInThisList.size() + 2 && chunkinfo[0] == 0 && chunkinfo[1] == 0) {
                        // True if any newly loaded chunk is dark. Chunks that were already cached
                        // are not counted.
                        boolean darkZone = false;
                        for (int i = 0; i < darkChunkAddInThisList.size(); i++) {
                            // An entry of 0 marks the chunk dark and an entry below 10 sets
                            // update. Drawing, isDarkZone and the coordinate string require both
                            // flags.
                            darkChunkAddInThisList.get(i).dark = chunkinfo[i + 2] == 0;
                            if (darkZone || darkChunkAddInThisList.get(i).dark) darkZone = true;
                            darkChunkAddInThisList.get(i).update = chunkinfo[i + 2] < 10;
                        }
                        // These callbacks run on the loader thread.
                        if (calkMap != null)
                            calkMap.darkZones(force, darkZone, coordinateForUserFind(force, xBuild, zBuild, rotation90, widthBuild, heightBuild));
                        startInvalidate.invalidate();
                    } else {
                        // The removal is posted to the main looper, so it happens after this
                        // thread finishes.
                        new Handler(Looper.getMainLooper()).post(() -> darkChunkList.removeAll(darkChunkAddInThisList));
                    }
                    // Cleared last, so a later update can start a new load.
                    loadInfoLib = null;
                });
                loadInfoLib.start();
            } else {
                // No new chunks, so the report comes from the cache, and only when the cache is
                // non-empty.
                if (darkChunkList.size() != 0 && calkMap != null) {
                    calkMap.darkZones(force, isDarkZone(xBuild, zBuild, rotation90, widthBuild, heightBuild), coordinateForUserFind(force, xBuild, zBuild, rotation90, widthBuild, heightBuild));
                }
            }
            isUpdate = true;
        }

        /**
         * True if any cached chunk inside the footprint's chunk range is both dark and update.
         */
        public boolean isDarkZone(int x, int z, boolean rotation90, int widthBuild, int heightBuild) {
            int minx = calkCoordinate2ChunkCoordinate(x);
            int maxx = calkCoordinate2ChunkCoordinate(x + (rotation90 ? heightBuild : widthBuild));
            int minz = calkCoordinate2ChunkCoordinate(z);
            int maxz = calkCoordinate2ChunkCoordinate(z + (rotation90 ? widthBuild : heightBuild));

            for (DarkChunk existCegv :
                    this.darkChunkList) {
                if (existCegv.dark && existCegv.update && existCegv.xChunk >= minx && existCegv.xChunk <= maxx && existCegv.zChunk >= minz && existCegv.zChunk <= maxz) {
                    return true;
                }
            }
            return false;
        }

        private String coordinateForUserFind(boolean force, int xBuild, int zBuild, boolean rotation90, int widthBuild, int heightBuild) {
            if (force) {
                int minx = calkCoordinate2ChunkCoordinate(xBuild);
                int maxx = calkCoordinate2ChunkCoordinate(xBuild + (rotation90 ? heightBuild : widthBuild));
                int minz = calkCoordinate2ChunkCoordinate(zBuild);
                int maxz = calkCoordinate2ChunkCoordinate(zBuild + (rotation90 ? widthBuild : heightBuild));

                String coordinate = "";
                for (DarkChunk existCegv :
                        this.darkChunkList) {
                    if (existCegv.dark && existCegv.update && existCegv.xChunk >= minx && existCegv.xChunk <= maxx && existCegv.zChunk >= minz && existCegv.zChunk <= maxz) {
                        // Each entry is the chunk's centre block as "x.-.z", where chunk -2 gives
                        // -24. A newline follows unless the chunk is the last in the whole list,
                        // not the last match.
                        coordinate += String.valueOf(existCegv.xChunk * 16 + 8);
                        coordinate += ".-.";
                        coordinate += String.valueOf(existCegv.zChunk * 16 + 8);
                        if (!darkChunkList.get(darkChunkList.size() - 1).equals(existCegv)) {
                            coordinate += "\n";
                        }
                    }
                }
                return coordinate;
            } else {
                return "";
            }
        }

        /***
         *
         * @param coordinate is builds coordinate
         * @return coordinate chunk
         */
        private int calkCoordinate2ChunkCoordinate(int coordinate) {
            // Floor division by 16: -1 gives -1, -16 gives -15/16 - 1 = -1, and -17 gives -2.
            return (coordinate >= 0 ? (coordinate / 16) : ((coordinate + 1) / 16 - 1));
        }

        void onDraw(Canvas canvas, Rect rectDarkZone, Paint paintDarkZone1, Paint paintDarkZone2, float scale, float strokeWidth, int xBuild, int zBuild, boolean rotation90, int widthBuild, int heightBuild) {
            int minx = calkCoordinate2ChunkCoordinate(xBuild);
            int maxx = calkCoordinate2ChunkCoordinate(xBuild + (rotation90 ? heightBuild : widthBuild));
            int minz = calkCoordinate2ChunkCoordinate(zBuild);
            int maxz = calkCoordinate2ChunkCoordinate(zBuild + (rotation90 ? widthBuild : heightBuild));
            for (DarkChunk existCegv :
                    this.darkChunkList) {
                if (existCegv.dark && existCegv.update && existCegv.xChunk >= minx && existCegv.xChunk <= maxx && existCegv.zChunk >= minz && existCegv.zChunk <= maxz) {
                    // Alternates the fills by the parity of |x| - |z|. An odd negative difference
                    // gives -1, which selects the second paint.
                    existCegv.onDraw(canvas, rectDarkZone, (Math.abs(existCegv.xChunk) - Math.abs(existCegv.zChunk)) % 2 == 0 ? paintDarkZone1 : paintDarkZone2, scale, strokeWidth);
                }
            }
        }

        /**
         * x and z are the chunk's block origin (chunk * 16). xMMap and zMMap add the minimap
         * offset from calkMap.
         */
        private static class DarkChunk {
            private final int xChunk;
            private final int zChunk;
            private final int x;
            private final int z;
            private int xMMap;
            private int zMMap;
            private boolean update = false;
            private boolean dark = false;

            public DarkChunk(int x, int z, int dx, int dz) {
                this.x = x * 16;
                this.z = z * 16;
                this.xChunk = x;
                this.zChunk = z;
                setMiniMapCoordinate(dx, dz);
            }

            public void setMiniMapCoordinate(int dx, int dz) {
                this.xMMap = x + dx;
                this.zMMap = z + dz;
            }

            void onDraw(Canvas canvas, Rect rectDarkZone, Paint paint, float scale, float strokeWidth) {

                int x = (int) (strokeWidth + this.xMMap * scale);
                int y = canvas.getWidth() - (int) (strokeWidth + this.zMMap * scale);

                // A square of 16 blocks, shifted by half a stroke. Like the building, it extends
                // upward from y.
                int size = (int) (scale * 16f);
                rectDarkZone.set(x - (int) (strokeWidth / 2),
                        y - (int) (strokeWidth / 2),
                        x - (int) (strokeWidth / 2) + size,
                        y - size - (int) (strokeWidth / 2));
                canvas.drawRect(rectDarkZone, paint);
            }
        }

    }
}
