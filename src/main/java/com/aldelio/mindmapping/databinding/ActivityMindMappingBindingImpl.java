package com.aldelio.mindmapping.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding for activity_mind_mapping.xml, a layout with no variables: it tags its root and has nothing to
 * bind.
 */
public class ActivityMindMappingBindingImpl extends ViewDataBinding {

  public ActivityMindMappingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Zero observed fields, because the layout declares no variables to watch.
    super(bindingComponent, root, 0);
    // Tagging the root lets DataBindingUtil.getBinding find this binding again from the view.
    setRootTag(root);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no variables, so every id is reported as not taken.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
