/*
 * Looks up a student from a code typed into a form and copies the student's fields onto views in
 * the current activity that share their names. getBenName pre-fills the code field with the
 * GeoManager's geo code and, when given an input field, watches it. On each focused edit it pads
 * the input with leading zeros to ten characters, appends the result to the geo code, and calls
 * getBen once the code reaches 18 characters. getBen queries the Student repository by StudentId,
 * uses reflection to push matching public fields into views through setValues, and reports the
 * match to a benValidationListener.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.geo.GeoManager;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.registration.Student;

import java.lang.reflect.Field;

public class BenValidator {
    public DroidTool dt;
    public Repository<Student> repoBen;
    public GeoManager geoManager;

    public BenValidator(DroidTool dt, GeoManager geoManager) {
        this.dt = dt;
        this.geoManager = geoManager;

        this.repoBen = new Repository<>(this.dt.c, new Student());


    }
    /**
     * Resource ids of 0 switch parts off: a zero input id only pre-fills the code, and a zero name
     * id skips showing the name.
     */
    public void getBenName(final int benInputResId, final int benCodeResId, final int benNameResId, final String[] benDataReferences, final benValidationListener benValidationListener) {


        dt.ui.editText.set(benCodeResId, geoManager.getGeoCode());

        if(benInputResId !=0) {
            dt.ui.editText.onChange(benInputResId , new Ux.onEditTextChangeListener() {
                @Override
                public void onChange(Editable s) {


                    //Check if input field has focus
                    if(dt.ui.editText.getRes(benInputResId).hasFocus()) {

                        //Grab input
                        String temp = s.toString().trim();

                        // Inputs of six or more characters are padded, for example "123456" gets
                        // zerosToAdd 4 and becomes "0000123456"; inputs longer than ten make
                        // zerosToAdd negative, so the loop adds nothing.
                        if(temp.length()>=6) {
                            //How many 0's to add
                            int zerosToAdd = 10 - temp.length();

                            //Build string with zeros
                            String zeros = "";

                            //Add zeros
                            for (int i = 0; i < zerosToAdd; i++) {
                                zeros += "0";
                            }

                            //Build QrCode
                            temp = zeros + temp;

                            dt.ui.editText.set(benCodeResId, geoManager.getGeoCode() + temp);
                        }
                        else {
                            // Shorter inputs reset the code to the bare geo code, which also
                            // clears the name in the branch below.
                            dt.ui.editText.set(benCodeResId, geoManager.getGeoCode());
                        }

                        //Update QrCode
                        String benCode = dt.ui.editText.get(benCodeResId).trim();


                        //If QrCode is complete
                        if (benCode.length() == 18) {




                            //Grab beneficiary with this QrCode
                            Student ben = getBen(benCode, benInputResId, benDataReferences, benValidationListener);

                            //Show the beneficiary name
                            if(benNameResId != 0)
                                dt.ui.editText.set(benNameResId, ben.getStudentName());
                        }
                        else {

                            if(benNameResId != 0)
                                dt.ui.editText.set(benNameResId, "");
                        }
                    }
                }

            });
        }



    }







    /**
     * Returns the first matching Student, or an empty new Student when none matches; getBenName
     * reads the name from it either way.
     */
    public Student getBen(String benCode, int benInputResId, String[] benDataReferences, benValidationListener benValidationListener) {

        Student ben = new Student();

        //Make and run query
        String query = " where StudentId = " + DatabaseUtils.sqlEscapeString(benCode);
        // Only the first row is used if several students share the code.
        Student[] benArray = repoBen.getAll(query, "", Student[].class);

        //If list not empty
        if (benArray.length > 0) {

            // With null references no views are filled, but the student is still returned and the
            // listener is still called.
            if(benDataReferences != null) {

                try {
                    //Reflection maps all the fields of beneficiary
                    for (Field field : benArray[0].getClass().getFields()) {

                        //Grab field
                        field.setAccessible(true);

                        //Get field name
                        String fieldName = field.getName().toString();

                        //Field value
                        String fieldValue = "";

                        //Get Ben value
                        if (field.get(benArray[0]) != null)
                            fieldValue = field.get(benArray[0]).toString();

                        //Loop references to get data
                        for (String reference : benDataReferences) {

                            //Check if reference is Editable or not
                            String Editable = "";

                            // A reference may carry an editable flag after a dash, so "Name-false"
                            // gives reference "Name" and flag "false"; without a dash the flag
                            // stays empty.
                            if(reference.contains("-")) {

                                String[] referenceArray = reference.split("-");

                                reference = referenceArray[0];
                                Editable = referenceArray[1];
                            }

                            //if field found
                            if (reference.equals(fieldName)) {

                                //Try getting res from field name
                                try {  int resourceId = dt.c.getResources().getIdentifier(fieldName, "id", dt.c.getPackageName());

                                    //get view from resource id
                                    View v = ((Activity)dt.c).findViewById(resourceId);

                                    // Hidden or gone views are left untouched.
                                    if(v.getVisibility()==View.VISIBLE)
                                        //Set value on a proper display
                                        setValues(v, fieldName, fieldValue, Editable);



                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }

                        }
                    }
                }
                catch (Exception e) {e.printStackTrace();};
            }


            ben = benArray[0];

            // Clearing focus after a match stops the onChange handler from reacting to later text
            // changes until the user focuses the field again.
            EditText edittext = dt.ui.editText.getRes(benInputResId);
            if(edittext != null)
                edittext.clearFocus();


            if (benValidationListener != null) {
                //Benficiary found
                benValidationListener.onBenFound(ben);
            }

        } else {

            //No ben found
            dt.msg(dt.gStr(R.string.qr_no_ben));
        }

        return ben;
    }



    /**
     * EditText extends TextView, so an EditText passes through both of the first two blocks; the
     * second block overwrites the text, formatting it when the field name contains "Date". A flag
     * of "true" enables the view, any other non-empty flag disables it, and an empty flag enables
     * text views.
     */
    private void setValues(View v, String field, String value, String editable) {

        //Set in a proper display
        if(v instanceof TextView) {
            ((TextView) v).setText(value);

            if(!TextUtils.isEmpty(editable)) {

                if (editable.equals("true")) {
                    v.setEnabled(true);
                } else {
                    v.setEnabled(false);
                }
            } else {
                v.setEnabled(true);
            }
        }

        if(v instanceof EditText) {
            if(field.contains("Date"))
                ((EditText) v).setText(dt.dateTime.fineFormatDateFromString(value));
            else
                ((EditText) v).setText(value);

            if(!TextUtils.isEmpty(editable)) {

                if(editable.equals("true")) {
                    v.setEnabled(true);
                }
                else {

                    v.setEnabled(false);
                }
            } else {
                v.setEnabled(true);
            }

        }

        // The spinner is selected by matching the value against valueText in spinnerValueMap under
        // the field's name; for spinners an empty flag disables the view.
        if(v instanceof Spinner) {

            try {
                ((Spinner) v).setSelection(getSpinnerValueIndex(value, dt.ui.spinnerValueMap.get(field)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(editable)) {

                if(editable.equals("true")) {
                    v.setEnabled(true);
                }
                else {

                    v.setEnabled(false);
                }
            } else {
                v.setEnabled(false);
            }

        }


    }

    /**
     * Linear search for the first entry whose valueText equals the value; returns -1 when none
     * matches.
     */
    private int getSpinnerValueIndex(String value, SpinnerValue[] SpinnerValue) {


        for (int i = 0; i < SpinnerValue.length; i++) {
            if (SpinnerValue[i].valueText.equals(value)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Called by getBen only when a student with the code was found.
     */
    public interface benValidationListener{
        public void onBenFound(Student ben);
    }
}
