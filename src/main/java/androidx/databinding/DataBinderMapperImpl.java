package androidx.databinding;

/**
 * The mapper the data-binding runtime loads by this name: it joins the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velneno.korean.DataBinderMapperImpl());
    }
}
