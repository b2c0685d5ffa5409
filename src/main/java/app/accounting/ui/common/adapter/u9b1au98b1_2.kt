/*
 * Declares an empty class with no properties, methods or state.
 */
package app.accounting.ui.common.adapter

class u9b1au98b1_2
