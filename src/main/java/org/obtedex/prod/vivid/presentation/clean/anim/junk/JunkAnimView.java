package org.obtedex.prod.vivid.presentation.clean.anim.junk;

import com.arellomobile.mvp.MvpView;

/**
 * Declares no methods of its own; only MvpView's contract applies.
 */
public interface JunkAnimView extends MvpView {
}
