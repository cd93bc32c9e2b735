package io.rong.imkit.fragment;

/**
 * Stand-in for the chat kit's list-data callback (io.rong.imkit.fragment).
 */
public interface IHistoryDataResultCallback<T> {
    void onResult(T data);

    void onError();
}
