package com.calverex.smart.personal.about.model

/**
 * An app update in progress; the about page ends it with the page.
 */
class ApkUpdateModel {

    /** Holds no download or dialog of its own, so there is nothing to end. */
    fun onDestroy() {
    }
}
