package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * dt.dynamic: models named at run time (push payloads, server verifications) loaded by class name
 * and stored through a Repository of that model.
 */
public class Dynamic {
    DroidTool dt;

    public Dynamic(DroidTool dt) {
        this.dt = dt;
    }

    public enum dbOperation {
        add, update
    }

    /** A model class found by name, with the instance its Repository is built on. */
    public class DynamicClass {
        Class<?> modelClass;
        Object instance;

        DynamicClass(Class<?> modelClass, Object instance) {
            this.modelClass = modelClass;
            this.instance = instance;
        }
    }

    /** Loads classFullName; instance is the model object to use, or null for a new one. */
    public DynamicClass getDynamicClass(String classFullName, Object instance) {
        try {
            Class<?> modelClass = Class.forName(classFullName);
            return new DynamicClass(modelClass, instance != null ? instance : modelClass.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No model " + classFullName, e);
        }
    }

    /** Calls the no-argument method methodName of target and returns its result. */
    public Object executeMethod(Object target, String methodName) {
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(methodName + " on " + target.getClass().getSimpleName(), e);
        }
    }

    /** json (one object or an array) parsed into dc's model and added, leaving out excludedField. */
    public void repository(String json, DynamicClass dc, dbOperation op, String excludedField) {
        repository(json, dc, op, excludedField, null, null);
    }

    /** As above; an update writes each record into the rows that match where. */
    public void repository(String json, DynamicClass dc, dbOperation op, String excludedField, String where, String[] whereArgs) {
        Repository<Object> repo = repositoryOf(dc, excludedField);
        for (Object record : records(json, dc)) {
            if (op == dbOperation.add) {
                repo.add(record);
            } else {
                repo.update(record, where, whereArgs);
            }
        }
    }

    /** Stores each record under its primaryKey value: the row with that key is updated, or the record added. */
    public void repository(String json, DynamicClass dc, String primaryKey, String excludedField) {
        Repository<Object> repo = repositoryOf(dc, excludedField);
        try {
            for (Object record : records(json, dc)) {
                String key = String.valueOf(dc.modelClass.getField(primaryKey).get(record));
                if (repo.getCountAgainstField(primaryKey, key) > 0) {
                    repo.update(record, primaryKey + " = ?", new String[]{key});
                } else {
                    repo.add(record);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + primaryKey + " in " + dc.modelClass.getSimpleName(), e);
        }
    }

    private Repository<Object> repositoryOf(DynamicClass dc, String excludedField) {
        Repository<Object> repo = new Repository<>(dt.c, dc.instance);
        if (excludedField != null) {
            repo.addExcludeFields(excludedField);
        }
        return repo;
    }

    private List<Object> records(String json, DynamicClass dc) {
        Gson gson = new Gson();
        if (json.trim().startsWith("[")) {
            Object array = gson.fromJson(json, Array.newInstance(dc.modelClass, 0).getClass());
            return Arrays.asList((Object[]) array);
        }
        return Collections.singletonList((Object) gson.fromJson(json, dc.modelClass));
    }
}
