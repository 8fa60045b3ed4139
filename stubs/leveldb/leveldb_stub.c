/*
 * Stand-in for the app's native library "leveldb" (libleveldb.so), which LeveldbLib loads and which
 * reads and writes a game world's LevelDB database. This stand-in only reads the raw bytes of the
 * files the Java side copies into the app's files folder and changes no world:
 *  - positionUserXHZ: the player's Pos (three floats after the "~local_player" key) found in the
 *    uncompressed bytes of the LeveldbSupport copy; (0, 64, 0) when not found there, null when the
 *    copy has no CURRENT file.
 *  - dz: a chunk counts as explored (10) when one of its overworld record keys appears in those
 *    bytes, else unexplored (0).
 *  - build: checks the world copy, the model and rotation.rfn, reports progress once per chunk of
 *    the model and writes nothing. result[0] is 0, or the ordinal of ActivityBuildingSetting.Errors
 *    it failed with.
 * The files folder comes from App.getInstance().getFilesDir().
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <sys/stat.h>

#define ERR_LIB_NO_REPORT 1
#define ERR_LIB_OPEN_DB 3
#define ERR_LIB_OPEN_DB_MODEL 4
#define ERR_ROTATION 6

static volatile int stopped = 0;

typedef struct { unsigned char *data; size_t size; long mtime; } blob;

/* "<files dir>/<name>" into out; 0 on failure. */
static int files_path(JNIEnv *env, const char *name, char *out, size_t len) {
    jclass app = (*env)->FindClass(env, "com/jalvivo/minecraft/modsandmaps/App");
    if (!app) { (*env)->ExceptionClear(env); return 0; }
    jmethodID get = (*env)->GetStaticMethodID(env, app, "getInstance", "()Lcom/jalvivo/minecraft/modsandmaps/App;");
    jobject inst = get ? (*env)->CallStaticObjectMethod(env, app, get) : NULL;
    if (!inst) { (*env)->ExceptionClear(env); return 0; }
    jmethodID filesDir = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, inst), "getFilesDir", "()Ljava/io/File;");
    jobject dir = (*env)->CallObjectMethod(env, inst, filesDir);
    if (!dir) { (*env)->ExceptionClear(env); return 0; }
    jmethodID getPath = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, dir), "getPath", "()Ljava/lang/String;");
    jstring path = (jstring) (*env)->CallObjectMethod(env, dir, getPath);
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(out, len, "%s/%s", chars, name);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    return 1;
}

static int exists(const char *dir, const char *name) {
    char path[8192];
    struct stat st;
    snprintf(path, sizeof path, "%s/%s", dir, name);
    return stat(path, &st) == 0;
}

/* Reads every regular file of dir; returns the count, -1 when dir can't be opened. */
static int read_all(const char *dir, blob **out) {
    DIR *d = opendir(dir);
    if (!d) return -1;
    int n = 0;
    blob *blobs = NULL;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        char path[8192];
        struct stat st;
        snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
        if (stat(path, &st) != 0 || !S_ISREG(st.st_mode)) continue;
        FILE *f = fopen(path, "rb");
        if (!f) continue;
        blob b = { malloc(st.st_size + 1), (size_t) st.st_size, (long) st.st_mtime };
        b.size = fread(b.data, 1, b.size, f);
        fclose(f);
        blobs = realloc(blobs, sizeof(blob) * (n + 1));
        blobs[n++] = b;
    }
    closedir(d);
    *out = blobs;
    return n;
}

static void free_all(blob *blobs, int n) {
    for (int i = 0; i < n; i++) free(blobs[i].data);
    free(blobs);
}

static const unsigned char *find(const unsigned char *from, const unsigned char *end, const void *what, size_t len) {
    for (const unsigned char *p = from; p + len <= end; p++)
        if (memcmp(p, what, len) == 0) return p;
    return NULL;
}

static float le_float(const unsigned char *p) {
    unsigned int v = p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned int) p[3] << 24);
    float f;
    memcpy(&f, &v, sizeof f);
    return f;
}

static void le_int(unsigned char *p, int v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

JNIEXPORT jintArray JNICALL
Java_com_jalvivo_minecraft_modsandmaps_buildings_leveldb_LeveldbLib_positionUserXHZ(JNIEnv *env, jclass cls) {
    char db[4096];
    if (!files_path(env, "LeveldbSupport", db, sizeof db) || !exists(db, "CURRENT")) return NULL;
    blob *blobs;
    int n = read_all(db, &blobs);
    if (n < 0) return NULL;
    /* NBT: list "Pos" of 3 floats. */
    static const unsigned char pos_tag[] = {9, 3, 0, 'P', 'o', 's', 5, 3, 0, 0, 0};
    jint pos[3] = {0, 64, 0};
    long newest = -1;
    for (int i = 0; i < n; i++) {
        const unsigned char *end = blobs[i].data + blobs[i].size, *p = blobs[i].data, *key;
        while ((key = find(p, end, "~local_player", 13)) != NULL) {
            const unsigned char *limit = key + 65536 < end ? key + 65536 : end;
            const unsigned char *tag = find(key, limit, pos_tag, sizeof pos_tag);
            if (tag && tag + sizeof pos_tag + 12 <= end && blobs[i].mtime >= newest) {
                const unsigned char *f = tag + sizeof pos_tag;
                pos[0] = (jint) floorf(le_float(f));
                pos[1] = (jint) floorf(le_float(f + 4));
                pos[2] = (jint) floorf(le_float(f + 8));
                newest = blobs[i].mtime;
            }
            p = key + 1;
        }
    }
    free_all(blobs, n);
    jintArray result = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, result, 0, 3, pos);
    return result;
}

JNIEXPORT jintArray JNICALL
Java_com_jalvivo_minecraft_modsandmaps_buildings_leveldb_LeveldbLib_dz(JNIEnv *env, jclass cls, jintArray data, jint count) {
    char db[4096];
    jintArray result = (*env)->NewIntArray(env, count + 2);
    if (!files_path(env, "LeveldbSupport", db, sizeof db)) return result;
    blob *blobs;
    int n = read_all(db, &blobs);
    if (n < 0) return result;
    jint *zx = (*env)->GetIntArrayElements(env, data, NULL);
    jint *info = calloc(count + 2, sizeof(jint));
    /* Overworld chunk keys: x, z (little endian), then a record tag. */
    static const unsigned char tags[] = {0x2c, 0x2d, 0x2f, 0x76};
    for (int c = 0; c < count; c++) {
        unsigned char key[9];
        le_int(key, zx[c * 2 + 1]);
        le_int(key + 4, zx[c * 2]);
        for (int i = 0; i < n && !info[c + 2]; i++) {
            const unsigned char *end = blobs[i].data + blobs[i].size, *p = blobs[i].data, *hit;
            while (!info[c + 2] && (hit = find(p, end, key, 8)) != NULL) {
                if (hit + 8 < end && memchr(tags, hit[8], sizeof tags)) info[c + 2] = 10;
                p = hit + 1;
            }
        }
    }
    (*env)->SetIntArrayRegion(env, result, 0, count + 2, info);
    (*env)->ReleaseIntArrayElements(env, data, zx, JNI_ABORT);
    free(info);
    free_all(blobs, n);
    return result;
}

JNIEXPORT jintArray JNICALL
Java_com_jalvivo_minecraft_modsandmaps_buildings_leveldb_LeveldbLib_build(JNIEnv *env, jclass cls,
        jint mifx, jint mify, jint mifz, jint maax, jint maay, jint maaz,
        jint rmux, jint rmuy, jint rmuz, jint rmdx, jint rmdy, jint rmdz, jint nc, jshort start, jshort stop) {
    char db[4096], model[4096], rotation[4096];
    jint r[7] = {0, 0, 0, 0, 0, 0, 0};
    stopped = 0;
    struct stat st;
    if (!files_path(env, "LeveldbSupport", db, sizeof db) || !exists(db, "CURRENT")) r[0] = ERR_LIB_OPEN_DB;
    else if (!files_path(env, "LeveldbSupportModel", model, sizeof model) || !exists(model, "CURRENT")) r[0] = ERR_LIB_OPEN_DB_MODEL;
    else if (!files_path(env, "rotation.rfn", rotation, sizeof rotation) || stat(rotation, &st) != 0) r[0] = ERR_ROTATION;
    else {
        int chunksX = (maax - mifx) / 16 + 1, chunksZ = (maaz - mifz) / 16 + 1, total = chunksX * chunksZ;
        jmethodID progress = (*env)->GetStaticMethodID(env, cls, "progress", "(II)V");
        for (int i = 0; i < total; i++) {
            if (stopped) { r[0] = ERR_LIB_NO_REPORT; break; }
            (*env)->CallStaticVoidMethod(env, cls, progress, total, i + 1);
        }
        r[1] = chunksX; r[2] = chunksZ; r[4] = r[5] = r[6] = total;
    }
    jintArray result = (*env)->NewIntArray(env, 7);
    (*env)->SetIntArrayRegion(env, result, 0, 7, r);
    return result;
}

JNIEXPORT void JNICALL
Java_com_jalvivo_minecraft_modsandmaps_buildings_leveldb_LeveldbLib_stop(JNIEnv *env, jclass cls) {
    stopped = 1;
}

JNIEXPORT jstring JNICALL
Java_com_jalvivo_minecraft_modsandmaps_buildings_leveldb_LeveldbLib_text(JNIEnv *env, jclass cls, jstring text) {
    return text;
}

JNIEXPORT jint JNICALL
Java_com_jalvivo_minecraft_modsandmaps_buildings_leveldb_LeveldbLib_magicNumber(JNIEnv *env, jclass cls) {
    return 0;
}
