/*
 * Runnable that pushes the fragment's current magazine list into its pager adapter and then tells
 * the pager to redraw its pages.
 */
package flipboard.activities;

class ShareFragmentRefresher implements Runnable {
    final ShareFragment fragment;

    ShareFragmentRefresher(ShareFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.pagerAdapter.setMagazines(this.fragment.magazineList);
        this.fragment.pagerAdapter.notifyDataSetChanged();
    }
}
