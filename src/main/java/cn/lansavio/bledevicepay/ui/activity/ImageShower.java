/*
 * Shows one drawable full-screen, taken from the IMAGE_ID extra or gas_knowledge when that extra
 * is absent, and closes half a second after a touch.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.lansavio.bledevicepay.R;

public class ImageShower extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshower);
        int imageId = getIntent().getIntExtra("IMAGE_ID", R.drawable.gas_knowledge);
        ImageView img = (ImageView)findViewById(R.id.image);
        img.setImageResource(imageId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, including each move, posts its own delayed finish; returning true
        // consumes the event.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                ImageShower.this.finish();
            }
        }, 500);
        return true;
    }
}
