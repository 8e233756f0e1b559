/*
 * Extends the library profile stage with a label that remembers its constructor text, so clearing
 * the label text brings that default back.
 */
package at.garravan.keplast.kvs.widgets.advanced.kprofile;

import com.keba.kemro.kvs.keplast.profile.ProfileStage;

public class VE_ProfileStage extends ProfileStage  {

  private static final long  serialVersionUID  = 1L;
  private String sDefaultStageLabel = null;
  
  public VE_ProfileStage(String stageLabel, boolean bShowPressure, boolean bShowVelocity, boolean bShowPosition) {
    super(bShowPressure, bShowVelocity, bShowPosition);
    
    sDefaultStageLabel = stageLabel;
    labelStage.setText(stageLabel);
  }
 
  /**
   * A null text restores the constructor label.
   */
  public void setStageLabelText(String sText){
    if(sText != null)
      labelStage.setText(sText);
    else
      labelStage.setText(sDefaultStageLabel);
  }

}
