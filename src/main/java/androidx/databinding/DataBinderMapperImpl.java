package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil creates by this name. The data-binding compiler
 * would generate it; without it, it names the app's mapper, which brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalsatec.clinometer.DataBinderMapperImpl());
    }
}
