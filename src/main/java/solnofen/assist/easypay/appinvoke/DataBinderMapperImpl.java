/*
 * Supplies a data-binding mapper that builds no bindings itself. Both getDataBinder overloads
 * return null after a tag check, and getLayoutId returns 0 for every tag. collectDependencies
 * points lookups to the base-adapters mapper. Because tagRequiredLayouts is empty, its get returns
 * 0 for any layout id, so neither tag check can throw.
 */
package solnofen.assist.easypay.appinvoke;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagRequiredLayouts;
  
  static {
    tagRequiredLayouts = new SparseIntArray(0);
  }
  
  public List<DataBinderMapper> collectDependencies() {
    // Only one dependency is listed, so the list is sized 1.
    ArrayList<DataBinderMapper> dependencies = new ArrayList(1);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return dependencies;
  }
  
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }
  
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so only a layout mapped to at least 1 needs
    // a tagged view.
    if (tagRequiredLayouts.get(layoutId) > 0 && view.getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array skips the check; otherwise only the first view's tag is tested.
    if (views != null && views.length != 0 && tagRequiredLayouts.get(layoutId) > 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  public int getLayoutId(String tag) {
    int layoutId = 0;
    // A null tag returns 0, the same result as a tag missing from the map.
    if (tag == null)
      return 0; 
    Integer found = InnerLayoutIdLookup.sKeys.get(tag);
    if (found != null)
      layoutId = found.intValue(); 
    return layoutId;
  }
  
  // Maps binding resource ids to their names.
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray(1);
    
    static {
      sKeys.put(0, "_all");
    }
  }
  
  // Maps layout tags to layout ids; this module has none.
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
