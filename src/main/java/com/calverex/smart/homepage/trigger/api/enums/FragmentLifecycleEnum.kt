package com.calverex.smart.homepage.trigger.api.enums

/**
 * Enumerations of the lifecycle of starting attention to Fragment
 */
enum class FragmentLifecycleEnum {

    /**
     * Declared in Fragment lifecycle order, so ordinal and compareTo rank states from attach to
     * detach; reordering constants changes those results.
     */
    ON_ATTACH,//Attach Fragment and Activity relationship

    ON_CREATE, //Fragment Creation

    ON_CREATE_VIEW, //Create page view

    ON_VIEW_CREATED, //Binding View attribute value, etc
    ON_ACTIVITY_CREATED, //The Activity.onCreate method completes its execution after being returned

    ON_START, //Fragment starts, is visible at this point, and has no interactive capability

    ON_RESUME, //Fragment is active. From this point on, the Fragment is visible and has the user input focus

    ON_PAUSE, //Fragment is no longer in the foreground

    ON_STOP, //Fragment stops running

    ON_DESTROY_VIEW, //Fragment is destroyed in the view when the View hierarchy associated with the Fragment is destroyed

    ON_DESTROY, //Let Fragment be destroyed

    ON_DETACH //Derelation Fragment and Activity
}
