// Stand-in for libGDX's AndroidInput (com.badlogic.gdx.backends.android.AndroidInput), as this project uses it:
// the view's touches become touchDown/touchUp in screen pixels (y down) and its keys keyDown for the processor.
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    private InputProcessor processor;
    private boolean catchBack;

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void setCatchBackKey(boolean catchBack) {
        this.catchBack = catchBack;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int index = event.getActionIndex();
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        int pointer = event.getPointerId(index);
        if (processor != null) {
            // Moves are dropped and events go straight to the processor; libGDX queues them for
            // its render thread and reports drags as touchDragged.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    processor.touchDown(x, y, pointer, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    processor.touchUp(x, y, pointer, 0);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only keyDown; libGDX also sends keyUp and keyTyped.
        if (event.getAction() == KeyEvent.ACTION_DOWN && processor != null) {
            processor.keyDown(keyCode);
        }
        return keyCode == KeyEvent.KEYCODE_BACK && catchBack;
    }
}
