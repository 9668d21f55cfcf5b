/*
 * Names which delete the editor's confirm dialog carries out once the user taps yes.
 */
package com.seltavia.myoxygen.ui.activities.thingsmakeanxious;

// ////////////////////////////////////////////////////////////////
// types and enumerations
// ////////////////////////////////////////////////////////////////

enum PendingAction {
    ACTION_DELETE_NOTE,
    ACTION_DELETE_REMINDER
}
