/*
 * Stand-in for the game engine's native side (the real engine is outside code).
 * It implements the Java `native` methods the app declares, and only records
 * what each one is handed: one line per call, "<method> <arguments>".
 * engine.stub.NativeRecord (stubs/java) reads the lines back.
 * Built by the pom with gcc into target/; the start code loads it (System.load).
 * To add a native method: write its JNI function below and call record() in it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_CALLS 256

static char *calls[MAX_CALLS];
static int count = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void record(const char *line) {
    pthread_mutex_lock(&lock);
    if (count == MAX_CALLS) {
        free(calls[0]);
        memmove(calls, calls + 1, sizeof(char *) * (MAX_CALLS - 1));
        count--;
    }
    calls[count++] = strdup(line);
    pthread_mutex_unlock(&lock);
}

/* text of any Java object through its toString(); "null" for null */
static char *text(JNIEnv *env, jobject obj) {
    if (obj == NULL) {
        return strdup("null");
    }
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID toString = (*env)->GetMethodID(env, cls, "toString", "()Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, obj, toString);
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static void record_objects(JNIEnv *env, const char *name, int n, jobject *args) {
    size_t size = strlen(name) + 2;
    char *parts[8];
    for (int i = 0; i < n; i++) {
        parts[i] = text(env, args[i]);
        size += strlen(parts[i]) + 1;
    }
    char *line = malloc(size);
    strcpy(line, name);
    for (int i = 0; i < n; i++) {
        strcat(line, i == 0 ? " " : ",");
        strcat(line, parts[i]);
        free(parts[i]);
    }
    record(line);
    free(line);
}

static jobject boxed(JNIEnv *env, jint value) {
    jclass cls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, cls, valueOf, value);
}

/* ---- com.brarivan.SdkBridge ---- */

JNIEXPORT void JNICALL Java_com_brarivan_SdkBridge_iRWxptd(JNIEnv *env, jclass cls) {
    record("iRWxptd");
}

JNIEXPORT void JNICALL Java_com_brarivan_SdkBridge_reportChannel(JNIEnv *env, jclass cls, jint priority, jstring clsName) {
    jobject args[] = {boxed(env, priority), clsName};
    record_objects(env, "reportChannel", 2, args);
}

JNIEXPORT void JNICALL Java_com_brarivan_SdkBridge_WSEHOPVPgSeLuEm(JNIEnv *env, jclass cls, jobject result) {
    jobject args[] = {result};
    record_objects(env, "WSEHOPVPgSeLuEm", 1, args);
}

JNIEXPORT void JNICALL Java_com_brarivan_SdkBridge_sendOrder(JNIEnv *env, jclass cls, jobject order) {
    jobject args[] = {order};
    record_objects(env, "sendOrder", 1, args);
}

JNIEXPORT void JNICALL Java_com_brarivan_SdkBridge_startPay(JNIEnv *env, jclass cls, jint chargePoint, jint level, jint payType, jstring userData, jstring content) {
    jobject args[] = {boxed(env, chargePoint), boxed(env, level), boxed(env, payType), userData, content};
    record_objects(env, "startPay", 5, args);
}

JNIEXPORT void JNICALL Java_com_brarivan_SdkBridge_payWithJson(JNIEnv *env, jclass cls, jstring json) {
    jobject args[] = {json};
    record_objects(env, "payWithJson", 1, args);
}

/* ---- engine.stub.NativeRecord: reads the record back ---- */

JNIEXPORT jobjectArray JNICALL Java_engine_stub_NativeRecord_calls(JNIEnv *env, jclass cls) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    pthread_mutex_lock(&lock);
    jobjectArray array = (*env)->NewObjectArray(env, count, string, NULL);
    for (int i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, array, i, (*env)->NewStringUTF(env, calls[i]));
    }
    pthread_mutex_unlock(&lock);
    return array;
}

JNIEXPORT void JNICALL Java_engine_stub_NativeRecord_clear(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < count; i++) {
        free(calls[i]);
    }
    count = 0;
    pthread_mutex_unlock(&lock);
}

/* ---- engine.stub.Engine: the ad events the engine takes through MessageManager ---- */

JNIEXPORT void JNICALL Java_engine_stub_Engine_record(JNIEnv *env, jclass cls, jstring method, jobjectArray args) {
    const char *chars = (*env)->GetStringUTFChars(env, method, NULL);
    jobject objects[8];
    int n = (*env)->GetArrayLength(env, args);
    for (int i = 0; i < n; i++) {
        objects[i] = (*env)->GetObjectArrayElement(env, args, i);
    }
    record_objects(env, chars, n, objects);
    (*env)->ReleaseStringUTFChars(env, method, chars);
}

/* ---- com.e.b.ETOBJ: login / social results handed back to the game ---- */

JNIEXPORT void JNICALL Java_com_e_b_ETOBJ_onLoginResult(JNIEnv *env, jclass cls, jint agentId, jobject result) {
    jobject args[] = {boxed(env, agentId), result};
    record_objects(env, "onLoginResult", 2, args);
}

JNIEXPORT void JNICALL Java_com_e_b_ETOBJ_onUserInfoResult(JNIEnv *env, jclass cls, jint agentId, jobject result) {
    jobject args[] = {boxed(env, agentId), result};
    record_objects(env, "onUserInfoResult", 2, args);
}

JNIEXPORT void JNICALL Java_com_e_b_ETOBJ_onPermissionResult(JNIEnv *env, jclass cls, jint agentId, jobject result) {
    jobject args[] = {boxed(env, agentId), result};
    record_objects(env, "onPermissionResult", 2, args);
}

JNIEXPORT void JNICALL Java_com_e_b_ETOBJ_onShareResult(JNIEnv *env, jclass cls, jstring result) {
    jobject args[] = {result};
    record_objects(env, "onShareResult", 1, args);
}

/* ---- com.config.RemoteConfig: the engine's config values ----
 * The engine answers from its own table, empty until engine.stub.EngineConfig.put
 * sets a value; an unknown key gives null. */

#define MAX_CONFIG 64

static char *config_keys[MAX_CONFIG];
static char *config_values[MAX_CONFIG];
static int config_count = 0;

static char *utf(JNIEnv *env, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

JNIEXPORT jstring JNICALL Java_com_config_RemoteConfig_wANTwSjWuVzo(JNIEnv *env, jclass cls, jstring key) {
    jobject args[] = {key};
    record_objects(env, "wANTwSjWuVzo", 1, args);
    if (key == NULL) {
        return NULL;
    }
    char *k = utf(env, key);
    jstring value = NULL;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < config_count; i++) {
        if (strcmp(config_keys[i], k) == 0) {
            value = (*env)->NewStringUTF(env, config_values[i]);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    free(k);
    return value;
}

JNIEXPORT void JNICALL Java_engine_stub_EngineConfig_put(JNIEnv *env, jclass cls, jstring key, jstring value) {
    char *k = utf(env, key);
    char *v = utf(env, value);
    pthread_mutex_lock(&lock);
    for (int i = 0; i < config_count; i++) {
        if (strcmp(config_keys[i], k) == 0) {
            free(config_values[i]);
            config_values[i] = v;
            free(k);
            pthread_mutex_unlock(&lock);
            return;
        }
    }
    if (config_count < MAX_CONFIG) {
        config_keys[config_count] = k;
        config_values[config_count++] = v;
    } else {
        free(k);
        free(v);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_engine_stub_EngineConfig_clear(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < config_count; i++) {
        free(config_keys[i]);
        free(config_values[i]);
    }
    config_count = 0;
    pthread_mutex_unlock(&lock);
}
