package tmpx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTest extends AppTest {
	@Test
	public void shot() throws Exception {
		loginAsUser1();
		String id = System.getProperty("pid", "2");
		PictureDetailActivity d = open(PictureDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class).putExtra(PictureDetailActivity.PICID_DATA, id));
		View v = ((ViewGroup) d.findViewById(R.id.sv_content)).getChildAt(0);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/detail-" + id + ".png"));
		View bottom = d.findViewById(R.id.bt_buyNow);
		System.out.println("buy btn " + bottom.getWidth() + "x" + bottom.getHeight() + " shown " + bottom.isShown() + " parent " + bottom.getParent().getClass());
	}
}
