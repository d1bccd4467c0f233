// Stand-in for the maker's okhttp callback: the same thing as the app's httpcallback.UploadCallback, under the name callers import.
package com.thirdlib.v2.okhttpUtil.callback;

import httpcallback.UploadCallback;

public abstract class Callback<T> extends UploadCallback<T> {
}
