/*
 * A plain View subclass with only the two standard constructors, the second letting layouts
 * inflate it.
 */
package mol.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MolProgressBar extends View {

	public MolProgressBar(Context context) {
		super(context);
	}
	
	public MolProgressBar(Context context, AttributeSet attrset) {
		super(context, attrset);
	}

}
