package es.garvodex.lemur.principal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// Botón redondo flotante que se añade sobre el contenido de la actividad
public class FloatingActionButton extends View {

	private Paint pintura_boton;
	private Drawable icono;

	public FloatingActionButton(Context context) {
		super(context);
		pintura_boton = new Paint(Paint.ANTI_ALIAS_FLAG);
		pintura_boton.setStyle(Paint.Style.FILL);
		setWillNotDraw(false);
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int ancho = getWidth();
		int alto = getHeight();
		canvas.drawCircle(ancho / 2, alto / 2, Math.min(ancho, alto) / 2, pintura_boton);
		if (icono != null) {
			icono.setBounds(ancho / 4, alto / 4, ancho * 3 / 4, alto * 3 / 4);
			icono.draw(canvas);
		}
	}

	public static class Builder {

		private final Activity actividad;
		private FrameLayout.LayoutParams params;
		private Drawable icono;
		private int color;
		private int gravedad = Gravity.BOTTOM | Gravity.RIGHT;
		private float escala;

		public Builder(Activity actividad) {
			this.actividad = actividad;
			escala = actividad.getResources().getDisplayMetrics().density;
			int tamano = pixeles(56);
			params = new FrameLayout.LayoutParams(tamano, tamano);
		}

		public Builder withDrawable(Drawable icono) {
			this.icono = icono;
			return this;
		}

		public Builder withButtonColor(int color) {
			this.color = color;
			return this;
		}

		public Builder withGravity(int gravedad) {
			this.gravedad = gravedad;
			return this;
		}

		public Builder withMargins(int izquierda, int arriba, int derecha, int abajo) {
			params.setMargins(pixeles(izquierda), pixeles(arriba), pixeles(derecha), pixeles(abajo));
			return this;
		}

		public FloatingActionButton create() {
			FloatingActionButton boton = new FloatingActionButton(actividad);
			boton.pintura_boton.setColor(color);
			boton.icono = icono;
			params.gravity = gravedad;
			ViewGroup contenido = (ViewGroup) actividad.findViewById(android.R.id.content);
			contenido.addView(boton, params);
			return boton;
		}

		private int pixeles(int dp) {
			return (int) (dp * escala + 0.5f);
		}
	}
}
