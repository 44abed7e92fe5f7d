/*
 * Declares an empty view contract extending Moxy's MvpView, adding no methods.
 */
package org.obtedex.prod.vivid.presentation.clean.anim.junk;

import moxy.MvpView;

public interface JunkAnimView extends MvpView {
}
