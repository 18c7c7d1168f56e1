/*
 * Stand-in for the vendor native library "app_services": the natives the SDK path calls.
 * ServiceLocator init/release/updateSettings keep a locator that holds the KSN host list read from
 * <dataDir>/kc_qrscan.xms (one host a line, installed there by the KSN base update; a missing file
 * means nothing is known). UrlChecker init/free/checkUrl give a URL's verdict from that list: a
 * listed host, or a subdomain of one, is malware (verdict 2); any other host gets verdict 0.
 */
#include <jni.h>
#include <ctype.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BASE_FILE "kc_qrscan.xms"
#define VERDICT_MALWARE 2
#define CATEGORY_MALWARE ((jlong) (1ULL << 63))

typedef struct {
    char *data_dir;
    char **hosts;
    int count;
    pthread_mutex_t lock;
} locator_t;

static void free_hosts(locator_t *loc) {
    for (int i = 0; i < loc->count; i++)
        free(loc->hosts[i]);
    free(loc->hosts);
    loc->hosts = NULL;
    loc->count = 0;
}

static void lower(char *s) {
    for (; *s; s++)
        *s = (char) tolower((unsigned char) *s);
}

/* (Re)reads the host list of the locator's data directory. */
static void load_hosts(locator_t *loc) {
    char path[4096];
    char line[1024];
    snprintf(path, sizeof path, "%s/%s", loc->data_dir, BASE_FILE);
    pthread_mutex_lock(&loc->lock);
    free_hosts(loc);
    FILE *f = fopen(path, "r");
    if (f != NULL) {
        while (fgets(line, sizeof line, f) != NULL) {
            char *start = line;
            while (isspace((unsigned char) *start))
                start++;
            size_t len = strcspn(start, " \t\r\n");
            if (len == 0)
                continue;
            start[len] = '\0';
            lower(start);
            loc->hosts = realloc(loc->hosts, sizeof(char *) * (loc->count + 1));
            loc->hosts[loc->count++] = strdup(start);
        }
        fclose(f);
    }
    pthread_mutex_unlock(&loc->lock);
}

JNIEXPORT jlong JNICALL
Java_com_evvania_ksn_locator_ServiceLocator_init(JNIEnv *env, jclass cls, jobject settings, jint network) {
    jclass settings_class = (*env)->GetObjectClass(env, settings);
    jmethodID get_data_dir = (*env)->GetMethodID(env, settings_class, "getDataDir", "()Ljava/lang/String;");
    if (get_data_dir == NULL)
        return 0;
    jstring dir = (jstring) (*env)->CallObjectMethod(env, settings, get_data_dir);
    if (dir == NULL)
        return 0;
    const char *chars = (*env)->GetStringUTFChars(env, dir, NULL);
    locator_t *loc = calloc(1, sizeof(locator_t));
    loc->data_dir = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, dir, chars);
    pthread_mutex_init(&loc->lock, NULL);
    load_hosts(loc);
    return (jlong) (intptr_t) loc;
}

JNIEXPORT void JNICALL
Java_com_evvania_ksn_locator_ServiceLocator_release(JNIEnv *env, jclass cls, jlong handle) {
    locator_t *loc = (locator_t *) (intptr_t) handle;
    if (loc == NULL)
        return;
    free_hosts(loc);
    free(loc->data_dir);
    pthread_mutex_destroy(&loc->lock);
    free(loc);
}

JNIEXPORT void JNICALL
Java_com_evvania_ksn_locator_ServiceLocator_updateSettings(JNIEnv *env, jclass cls, jlong handle) {
    load_hosts((locator_t *) (intptr_t) handle);
}

JNIEXPORT jint JNICALL
Java_com_dorrarex_components_urlchecker_UrlChecker_init(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT void JNICALL
Java_com_dorrarex_components_urlchecker_UrlChecker_free(JNIEnv *env, jobject self) {
}

/* Copies the lower-cased host of url (scheme, user info, port, path dropped) into host. */
static void url_host(const char *url, char *host, size_t size) {
    const char *p = strstr(url, "://");
    p = p != NULL ? p + 3 : url;
    size_t len = strcspn(p, "/?#");
    const char *at = memchr(p, '@', len);
    if (at != NULL) {
        len -= (size_t) (at + 1 - p);
        p = at + 1;
    }
    const char *colon = memchr(p, ':', len);
    if (colon != NULL)
        len = (size_t) (colon - p);
    if (len >= size)
        len = size - 1;
    memcpy(host, p, len);
    host[len] = '\0';
    lower(host);
}

static int is_listed(locator_t *loc, const char *host) {
    int listed = 0;
    size_t host_len = strlen(host);
    pthread_mutex_lock(&loc->lock);
    for (int i = 0; i < loc->count && !listed; i++) {
        size_t len = strlen(loc->hosts[i]);
        if (host_len == len)
            listed = strcmp(host, loc->hosts[i]) == 0;
        else if (host_len > len)
            listed = host[host_len - len - 1] == '.' && strcmp(host + host_len - len, loc->hosts[i]) == 0;
    }
    pthread_mutex_unlock(&loc->lock);
    return listed;
}

JNIEXPORT jobject JNICALL
Java_com_dorrarex_components_urlchecker_UrlChecker_checkUrl(JNIEnv *env, jobject self, jlong handle, jstring url, jboolean sms) {
    locator_t *loc = (locator_t *) (intptr_t) handle;
    char host[1024];
    const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
    url_host(chars, host, sizeof host);
    (*env)->ReleaseStringUTFChars(env, url, chars);

    jclass info_class = (*env)->FindClass(env, "com/dorrarex/components/urlchecker/UrlInfo");
    if (info_class == NULL)
        return NULL;
    jobject info = (*env)->NewObject(env, info_class, (*env)->GetMethodID(env, info_class, "<init>", "()V"));
    if (loc != NULL && host[0] != '\0' && is_listed(loc, host)) {
        (*env)->SetIntField(env, info, (*env)->GetFieldID(env, info_class, "mVerdict", "I"), VERDICT_MALWARE);
        (*env)->SetLongField(env, info, (*env)->GetFieldID(env, info_class, "mCategories", "J"), CATEGORY_MALWARE);
    }
    return info;
}
