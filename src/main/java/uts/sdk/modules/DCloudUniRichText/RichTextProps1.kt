/*
 * Declares five read-write properties that each implementing class must provide.
 */
package uts.sdk.modules.DCloudUniRichText

interface RichTextProps1 {
    /**
     * Typed as non-null Any, so it accepts any value except null.
     */
    var nodes: Any
    var mode: String
    var selectable: Boolean
    var selectionHandleColor: String
    var selectionBackgroundColor: String
}
