package androidx.databinding;

/**
 * The root mapper that DataBindingUtil creates by this name; it hands on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.norvavia.kotowaza.DataBinderMapperImpl());
    }
}
