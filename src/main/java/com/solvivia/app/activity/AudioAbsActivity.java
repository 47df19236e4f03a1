/*
 * Base activity that makes the hardware volume keys change the music stream, with the system
 * volume panel shown, instead of the default stream. The `AudioManager` is obtained in `main()`,
 * so a subclass that overrides `main()` must call `super.main()` or the keys keep their default
 * behaviour.
 */
package com.solvivia.app.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public abstract class AudioAbsActivity extends AbsActivity {
    private AudioManager mAudioManager;

    @Override
    protected void main() {
        super.main();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Null until `main()` has run; until then both keys fall through to the default handling.
        if (mAudioManager != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mAudioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                    // Returning true consumes the key, so the default handler does not also adjust
                    // a different stream.
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mAudioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
