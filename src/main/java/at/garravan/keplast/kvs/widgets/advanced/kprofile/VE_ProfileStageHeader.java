/*
 * Fills the titles and units of the profile header's pressure, velocity and position columns. It
 * reads them from the IEC attributes of the first point of the profile named by the widget's
 * ProfileName attribute. When that point's back-pressure variable has any property set, the
 * pressure and velocity columns show back pressure and rotation instead.
 */
package at.garravan.keplast.kvs.widgets.advanced.kprofile;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.profile.ProfileStageHeader;

public class VE_ProfileStageHeader extends ProfileStageHeader {

  private static final long serialVersionUID = 1L;

  public VE_ProfileStageHeader() {
    super(null);

  }
  
  public void setInstances(String projectName, WidgetInstance model)  {
    // Without a model, the labels keep whatever the superclass set.
    if(model == null)
      return;
    
    /* Pressure */
    if(model.getAttributeValues().containsKey("ProfileName")){

      String sProfileName = (String)model.getAttributeValues().get("ProfileName"); 
      // Point 1 decides the variant: when any IEC property is set on its back-pressure variable,
      // the pressure column shows back pressure.
      IECAttributes iecAtt = KePlastBasePlugin.getVariableIECAttributes(sProfileName + ".Profile.Points[1" + "]" + ".rBackPressure", projectName);
      boolean bIsBackPressure = iecAtt.isAnyPropertySet();
      String variable = sProfileName + ".Profile.Points[1" + (bIsBackPressure ? "]" + ".rBackPressure" : "]" + ".rPressure");
      iecAtt = KePlastBasePlugin.getVariableIECAttributes(variable, projectName);

      if(iecAtt != null){
        // The text and the unit are each replaced only when present, so a missing one keeps the
        // current label.
        if(iecAtt.getShortText() != null)
          labelPressure.setText( iecAtt.getShortText() );
        if(iecAtt.getUnitText() != null)
          unitPressure.setText(iecAtt.getUnitText());
        
      }

      /* Velocity/Rotation */
      variable = sProfileName + ".Profile.Points[1" + (bIsBackPressure ? "]" + ".rRotation" : "]" + ".rVelocity");
      // The velocity column follows the same switch: rotation with back pressure, velocity
      // otherwise.
      iecAtt = KePlastBasePlugin.getVariableIECAttributes(variable, projectName);
      if(iecAtt != null){
        if(iecAtt.getShortText() != null)
          labelVel.setText( iecAtt.getShortText() );
        if(iecAtt.getUnitText() != null)
          unitVel.setText(iecAtt.getUnitText());
      }
      
      /* Position */
      variable = sProfileName + ".Profile.Points[1" + "]" + ".rStartPos";
      iecAtt = KePlastBasePlugin.getVariableIECAttributes(variable, projectName);
      if(iecAtt != null){
        iecAtt.getShortText();
        labelPosition.setText( iecAtt.getShortText() );
        if(iecAtt.getUnitText() != null)
          unitPosition.setText(iecAtt.getUnitText());
      }
      
    }

  }
  

}
