/*
 * Stands in for the game's own Activity, which is the single place where the SDK learns about the
 * host screen. Each lifecycle callback, activity result and permission answer first runs the
 * framework's own handling, then passes the same values to the UnionSDK singleton.
 */
package com.xy.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xy.core.UnionSDK;

/**
 * The game's part: an Activity that hands its lifecycle, results and permission answers to the SDK.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first, as Android requires; the SDK then gets this Activity and
        // the saved state, which is null on a first start.
        UnionSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK hears of the destroy only after the framework has finished its own teardown.
        UnionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code reaches the SDK, including the code invokeNoticeUI starts the notice
        // screen with and the file chooser code 10086.
        UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Host.grantPermissions calls this method directly in the run, so the SDK receives the
        // grant through the same path a device would use.
        UnionSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
