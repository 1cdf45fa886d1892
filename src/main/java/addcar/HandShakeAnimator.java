/*
 * Drives a timed shake of the owner's notFoundButton. Each run starts one of the owner's four
 * shake animations, and for kinds 0 to 2 it posts a fresh instance with the next kind. Starting
 * from kind 0, the steps run at 0, 300, 800 and 1300 ms.
 */
package addcar;

import android.os.Handler;

public final class HandShakeAnimator implements Runnable {
    public final int kind;
    public final SearchResultFragment owner;

    public HandShakeAnimator(SearchResultFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // Plays the four shake steps one after another.
    @Override
    public final void run() {
        SearchResultFragment searchResultFragment = this.owner;
        switch (this.kind) {
            case 0: {
                searchResultFragment.notFoundButton.startAnimation(searchResultFragment.shakeAnim1);
                // new Handler() uses the looper of the thread running this step, so the whole
                // chain stays on that thread.
                new Handler().postDelayed(new HandShakeAnimator(searchResultFragment, 1), 300L);
                return;
            }
            case 1: {
                searchResultFragment.notFoundButton.startAnimation(searchResultFragment.shakeAnim2);
                new Handler().postDelayed(new HandShakeAnimator(searchResultFragment, 2), 500L);
                return;
            }
            case 2: {
                searchResultFragment.notFoundButton.startAnimation(searchResultFragment.shakeAnim3);
                new Handler().postDelayed(new HandShakeAnimator(searchResultFragment, 3), 500L);
                return;
            }
            default: {
                searchResultFragment.notFoundButton.startAnimation(searchResultFragment.shakeAnim4);
                return;
            }
        }
    }
}
