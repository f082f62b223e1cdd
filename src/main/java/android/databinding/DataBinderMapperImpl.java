package android.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's mapper with those it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Registers the app module's generated mapper, so its layouts are found through the merged
    // lookup.
    addMapper(new com.aldelio.mindmapping.DataBinderMapperImpl());
  }
}
