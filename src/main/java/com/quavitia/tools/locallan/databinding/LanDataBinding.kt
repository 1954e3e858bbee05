/*
 * Gives the LAN layouts a ViewDataBinding base that keeps the data-binding machinery idle: it
 * registers no observed fields and every hook returns at once. The subclasses are therefore just
 * holders of views found under their root.
 */
package com.quavitia.tools.locallan.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Base of the LAN layouts' hand-written bindings (DataBinderMapperImpl makes them from a layout's
 * root): the views are looked up once, variables apply to the views as they are set.
 */
abstract class LanDataBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The 0 passed to ViewDataBinding is the count of observed fields, so no field change ever
     * arrives here; false reports that nothing was rebound.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * false tells callers that no variable of this layout took the value.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    /**
     * Always false: this binding never has binding work queued.
     */
    override fun hasPendingBindings() = false
}

/** Layouts of the mapper whose views no code looks up. */
class ActivityLocalLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root)

class FragmentRootLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root)

class BottomMoveActionBtnLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root)

class LayoutNoWifiLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root)
