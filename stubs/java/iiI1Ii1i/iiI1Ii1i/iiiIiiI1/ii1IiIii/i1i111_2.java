// Stand-in for Gson's TypeToken as shipped under short names in the Xiaomi MiMo ad SDK
// (iiI1Ii1i.iiI1Ii1i.iiiIiiI1.ii1IiIii.i1i111_2); hands on to com.google.gson.reflect.TypeToken.
package iiI1Ii1i.iiI1Ii1i.iiiIiiI1.ii1IiIii;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class i1i111_2<T> {
    // getType()
    public Type iiI1Ii1i() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return TypeToken.get(type).getType();
    }
}
