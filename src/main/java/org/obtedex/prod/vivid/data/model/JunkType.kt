/*
 * Lists the kinds of cleanup entries, and NodeMapper.fromApplicationInfo always assigns App.
 */
package org.obtedex.prod.vivid.data.model

enum class JunkType {
    Folder,
    Ad,
    Cache,
    App,
    JunkApp;
}
