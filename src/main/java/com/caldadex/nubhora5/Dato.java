package com.caldadex.nubhora5;

/**
 * An item of Rutinas' data list; no screen fills it.
 */
class Dato {
}
