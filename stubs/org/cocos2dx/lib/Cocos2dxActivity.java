// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here:
// it loads the game's native library and shows the view from onCreateView().
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixed name; cocos2d-x reads it from manifest meta-data.
		System.loadLibrary("game");
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
