/*
 * Holds a single CleanType given at construction and defines no behavior.
 */
package org.obtedex.prod.vivid.presentation.clean.type

class CleanTypeFactory(val cleanType: CleanType) {

}
