/*
 * Click listener that opens a phone attribution view's menu anchored at the clicked view.
 */
package flipboard.gui.section;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
    final AttributionPhone phone;

    PhoneClickListener(AttributionPhone phone) {
        this.phone = phone;
    }

    @Override
    public final void onClick(View v) {
        this.phone.showMenu(v);
    }
}
